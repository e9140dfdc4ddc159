package com.dormenex.pxb.lib.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The module's tab strip: the design library's TabLayout.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
