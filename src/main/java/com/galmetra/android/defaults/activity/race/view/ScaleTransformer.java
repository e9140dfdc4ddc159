/*
 * ViewPager page transformer that shrinks pages as they move away from the centre. Scale falls
 * linearly from 1 at position 0 to MIN_SCALE at positions -1 and 1, and stays at MIN_SCALE beyond
 * that range.
 */
package com.galmetra.android.defaults.activity.race.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩放效果
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {

            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            if (position < 0) {
                // For example, position -0.5 gives 0.5 * 0.3 + 0.7 = 0.85 on both axes.
                float scaleFactor = (1 + position) * (1 - MIN_SCALE) + MIN_SCALE;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                float scaleFactor = (1 - position) * (1 - MIN_SCALE) + MIN_SCALE;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }
        }
    }
}
