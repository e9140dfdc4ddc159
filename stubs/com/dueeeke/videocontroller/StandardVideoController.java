/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers.
 */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Holds the control views over the video: the title bar at the top, the bottom bar at the
 * bottom, the others over the whole video. While the video plays, it hands the bottom bar the
 * position every second.
 */
public class StandardVideoController extends FrameLayout {

    private boolean mCanChangePosition = true;
    private VideoView mPlayer;
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            long position = mPlayer.getCurrentPosition();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof VodControlView) {
                    ((VodControlView) getChildAt(i)).setProgress((int) mPlayer.getDuration(), (int) position);
                }
            }
            if (mPlayer.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addControlComponent(View... components) {
        for (View component : components) {
            int gravity = component instanceof TitleView ? Gravity.TOP : component instanceof VodControlView ? Gravity.BOTTOM : Gravity.NO_GRAVITY;
            int height = gravity == Gravity.NO_GRAVITY ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        }
    }

    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    /** The video's play state: the progress is handed on while it plays. */
    public void setPlayState(int playState) {
        removeCallbacks(mShowProgress);
        if (playState == VideoView.STATE_PLAYING) {
            post(mShowProgress);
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
