package com.dormenex.pxb.lib.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row that slides open to show the actions behind it: the first child is the action area,
 * the last the row on top. Opening moves the top child left by the action area's width.
 */
public class BGASwipeItemLayout extends FrameLayout {

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private BGASwipeItemLayoutDelegate mDelegate;
    private boolean mOpened;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void openWithAnim() {
        if (mOpened || getChildCount() < 2) {
            return;
        }
        if (mDelegate != null) mDelegate.onBGASwipeItemLayoutStartOpen(this);
        View top = getChildAt(getChildCount() - 1);
        top.animate().translationX(-getChildAt(0).getWidth());
        mOpened = true;
        if (mDelegate != null) mDelegate.onBGASwipeItemLayoutOpened(this);
    }

    public void closeWithAnim() {
        if (!mOpened) {
            return;
        }
        getChildAt(getChildCount() - 1).animate().translationX(0);
        mOpened = false;
        if (mDelegate != null) mDelegate.onBGASwipeItemLayoutClosed(this);
    }
}
