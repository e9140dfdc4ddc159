/*
 * Builds one plain View dot per page with setCount and paints the dots with setSelected. The size
 * and padding setters take effect only on the next setCount, and the resource ids only on the next
 * setSelected.
 */
package com.drarorel.android.cnkimoble.view.bannerViewPager;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under a banner, one per real page; the current page's dot uses the selected
 * picture. Sizes are given in dp.
 */
public class LoopIndicator extends LinearLayout {
    /**
     * Dot width, height and gap, all in dp until dp() converts them.
     */
    private int mItemWidth = 6;
    private int mItemHeight = 6;
    private int mItemPadding = 4;
    private int mNormalResId;
    private int mSelectResId;

    public LoopIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorItemWidth(int dp) {
        mItemWidth = dp;
    }

    public void setIndicatorItemHeight(int dp) {
        mItemHeight = dp;
    }

    public void setIndicatorItemPadding(int dp) {
        mItemPadding = dp;
    }

    public void setIndicatorNormalResId(int resId) {
        mNormalResId = resId;
    }

    public void setIndicatorSelectResId(int resId) {
        mSelectResId = resId;
    }

    void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dp(mItemWidth), dp(mItemHeight));
            // The gap is split over both sides, so neighbouring dots are one full gap apart; for
            // example, 4 dp at density 2 gives 4 px on each side.
            lp.leftMargin = dp(mItemPadding) / 2;
            lp.rightMargin = dp(mItemPadding) / 2;
            addView(dot, lp);
        }
    }

    void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == index ? mSelectResId : mNormalResId;
            // A resource id of 0 means none was set, and that dot's background is then left as it
            // was.
            if (res != 0) {
                getChildAt(i).setBackgroundResource(res);
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
