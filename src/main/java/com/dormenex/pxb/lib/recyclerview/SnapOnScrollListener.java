/*
 * Both scroll callbacks lead into maybeNotify; mBehavior decides which one acts. The last reported
 * position is kept in mSnapPosition, so a listener hears about a position only when it differs
 * from the previous one.
 */
package com.dormenex.pxb.lib.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Reports the position that a SnapHelper snaps to whenever it changes: while scrolling
 * (NOTIFY_ON_SCROLL) or once the list comes to rest (NOTIFY_ON_SCROLL_STATE_IDLE).
 */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {

    public enum Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    public interface OnSnapPositionChangeListener {
        void onSnapPositionChange(int position);
    }

    private final SnapHelper mSnapHelper;
    private final Behavior mBehavior;
    private final OnSnapPositionChangeListener mListener;
    /**
     * Starts at NO_POSITION, so the first snap view found is always reported.
     */
    private int mSnapPosition = RecyclerView.NO_POSITION;

    public SnapOnScrollListener(SnapHelper snapHelper, Behavior behavior, OnSnapPositionChangeListener listener) {
        mSnapHelper = snapHelper;
        mBehavior = behavior;
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mBehavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotify(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Drag and settle states are ignored; only the move to idle triggers a check.
        if (mBehavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotify(recyclerView);
        }
    }

    private void maybeNotify(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // findSnapView returns null when there is nothing to snap to, for example an empty list;
        // then nothing is reported and the stored position stays.
        View snapView = mSnapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        // Many onScrolled calls within the same snap view report nothing after the first.
        if (position != mSnapPosition) {
            mSnapPosition = position;
            if (mListener != null) mListener.onSnapPositionChange(position);
        }
    }
}
