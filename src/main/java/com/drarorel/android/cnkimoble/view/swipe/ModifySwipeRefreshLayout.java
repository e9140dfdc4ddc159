/*
 * Watches touch events before passing each one on unchanged to SwipeRefreshLayout. The down
 * position is remembered, and each move while the content cannot scroll up gives the downward
 * distance. Up or cancel reports the last distance and resets, and mDownY of -1 marks that no
 * gesture is being tracked.
 */
package com.drarorel.android.cnkimoble.view.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SwipeRefreshLayout that also reports the pull itself: onDrag with how far the content is pulled
 * down and the distance at which a release refreshes, and onBack when the finger lets go.
 */
public class ModifySwipeRefreshLayout extends SwipeRefreshLayout {

    public interface DragScrollListener {
        void onDrag(float offSetTop, float refreshDistance);

        void onBack(int offSetTop);
    }

    private DragScrollListener mDragScrollListener;
    private float mDownY = -1;
    private float mOffset;

    public ModifySwipeRefreshLayout(Context context) {
        super(context);
    }

    public ModifySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragScrollListener(DragScrollListener listener) {
        mDragScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && !canChildScrollUp()) {
                    // Upward movement is clamped to 0 and not reported. For example, a touch down
                    // at 200 that moves to 350 reports 150, with the progress view's end offset as
                    // the refresh distance.
                    mOffset = Math.max(0, ev.getY() - mDownY);
                    if (mDragScrollListener != null && mOffset > 0) {
                        mDragScrollListener.onDrag(mOffset, getProgressViewEndOffset());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onBack is sent only if the last tracked move pulled down, and the distance is
                // truncated to an int.
                if (mDragScrollListener != null && mOffset > 0) {
                    mDragScrollListener.onBack((int) mOffset);
                }
                mDownY = -1;
                mOffset = 0;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
