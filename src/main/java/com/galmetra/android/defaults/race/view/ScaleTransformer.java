/*
 * Shrinks ViewPager pages as they move off center: a page at position 0 is full size, its scale
 * falls linearly to 0.7 one page away, and it stays at 0.7 beyond that.
 */
package com.galmetra.android.defaults.race.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;
     
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // For example, position -0.5 or 0.5 gives 1 - 0.3 * 0.5 = 0.85.
            if (position < 0) {
                float rotate = 1 + 0.3f * position;
                page.setScaleX(rotate);
                page.setScaleY(rotate);
            } else {
                float rotate = 1 - 0.3f * position;
                page.setScaleX(rotate);
                page.setScaleY(rotate);
            }
        }
    }

}
