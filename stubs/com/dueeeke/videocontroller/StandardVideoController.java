/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers.
 */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the control views over the video.
 */
public class StandardVideoController extends FrameLayout {

    private boolean mCanChangePosition = true;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addControlComponent(View... components) {
        for (View component : components) {
            addView(component);
        }
    }

    public void setCanChangePosition(boolean canChangePosition) {
        mCanChangePosition = canChangePosition;
    }

    public boolean isCanChangePosition() {
        return mCanChangePosition;
    }

    /**
     * Returns true when the controller used the back press itself (it never does here: there
     * is no full screen to leave).
     */
    public boolean onBackPressed() {
        return false;
    }
}
