/*
 * Keeps one selected index in mCurrentTab and mirrors it onto the children through setSelected in
 * updateTabs. Click handlers are attached once, when inflation finishes, so only children present
 * at that moment act as tabs. A click, setDefaultTabPosition and inflation all end in updateTabs,
 * but only a click on a different tab notifies the select listener.
 */
package com.dormenex.pxb.lib.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar of tabs: each child view is one tab and its index is the tab id. Setting the select
 * listener reports the current tab at once; tapping the current tab again reports a reselect.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelected(int tabId);
    }

    public interface OnTabReselectListener {
        void onTabReSelected(int tabId);
    }

    /**
     * Starts at 0, so the first child is selected until something changes it; there is no range
     * check, so an index past the last child leaves no child selected.
     */
    private int mCurrentTab;
    private OnTabSelectListener mOnTabSelectListener;
    private OnTabReselectListener mOnTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // The lambda needs an effectively final copy of the loop index.
            final int tabId = i;
            getChildAt(i).setOnClickListener(v -> selectTabAtPosition(tabId));
        }
        updateTabs();
    }

    /**
     * Changes the selection without calling the select listener; calling it before
     * setOnTabSelectListener makes that listener's first report this position.
     */
    public void setDefaultTabPosition(int position) {
        mCurrentTab = position;
        updateTabs();
    }

    public int getCurrentTabPosition() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
        // With no children yet, as before inflation finishes, the listener gets no initial report.
        if (listener != null && getChildCount() > 0) {
            listener.onTabSelected(mCurrentTab);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        mOnTabReselectListener = listener;
    }

    public void selectTabAtPosition(int position) {
        // A tap on the current tab skips updateTabs and the select listener entirely.
        if (position == mCurrentTab) {
            if (mOnTabReselectListener != null) mOnTabReselectListener.onTabReSelected(position);
            return;
        }
        mCurrentTab = position;
        updateTabs();
        if (mOnTabSelectListener != null) mOnTabSelectListener.onTabSelected(position);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == mCurrentTab);
        }
    }
}
