package com.drarorel.android.cnkimobile.event;

import android.view.View;

/**
 * EventBus event: a view was clicked; subscribers act on the view it names.
 */
public class ViewClickEvent {
    private final View mTargetView;

    public ViewClickEvent(View targetView) {
        mTargetView = targetView;
    }

    public View getTargetView() {
        return mTargetView;
    }
}
