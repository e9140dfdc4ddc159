/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The bottom bar of a video: seek bar, total time (id total_time) and full screen button (id
 * fullscreen). setProgress shows each position and reports it to the progress listener.
 */
public class VodControlView extends LinearLayout {

    public interface ProgressListener {
        void onProgress(int duration, int position);
    }

    private final SeekBar mSeekBar;
    private final TextView mTotalTime;
    private ProgressListener mProgressListener;
    private boolean mDraggable = true;

    public VodControlView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mSeekBar = new SeekBar(context);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalTime = new TextView(context);
        mTotalTime.setId(ComponentIds.id(context, "total_time"));
        mTotalTime.setTextColor(android.graphics.Color.WHITE);
        addView(mTotalTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView fullscreen = new ImageView(context);
        fullscreen.setId(ComponentIds.id(context, "fullscreen"));
        addView(fullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
        mSeekBar.setEnabled(draggable);
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setProgress(int duration, int position) {
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mTotalTime.setText(String.format(java.util.Locale.ROOT, "%02d:%02d", duration / 60000, duration / 1000 % 60));
        if (mProgressListener != null) {
            mProgressListener.onProgress(duration, position);
        }
    }
}
