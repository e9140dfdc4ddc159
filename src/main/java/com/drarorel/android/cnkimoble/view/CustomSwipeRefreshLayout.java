package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarorel.android.cnkimoble.view.swipe.ModifySwipeRefreshLayout;

/**
 * The home page's pull-to-refresh, which reports the pull to the page (ModifySwipeRefreshLayout).
 */
public class CustomSwipeRefreshLayout extends ModifySwipeRefreshLayout {
    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
