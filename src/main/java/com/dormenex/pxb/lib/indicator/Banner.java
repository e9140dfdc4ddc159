/*
 * Stacks a ViewPager with a row of dots at the bottom centre. adapter attaches the pages, and
 * notifyDataSetChanged builds the dots, so no dots exist until it has been called. Page changes
 * recolour the dots through selectDot. Auto scroll is a Runnable posted on this view that moves to
 * the next page and re-posts itself. schedule is its only entry point: it cancels any pending post
 * first, so at most one is queued, and posts only while auto scroll is on and the view is
 * attached.
 */
package com.dormenex.pxb.lib.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Pages of a BasePagerAdapter with one dot per page below them; with auto scroll on, the pages
 * advance every few seconds.
 */
public class Banner extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page changes.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private BasePagerAdapter<?> mAdapter;
    private boolean mAutoScroll;

    private final Runnable mScroller = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            if (count > 1) {
                // Wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 goes back to the
                // first page.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
            }
            // Re-posts even with fewer than two pages, so the loop keeps running and resumes
            // advancing once more pages arrive.
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(mIndicator, params);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner adapter(BasePagerAdapter<?> adapter) {
        mAdapter = adapter;
        if (mPager.getAdapter() != adapter) {
            mPager.setAdapter(adapter);
        }
        return this;
    }

    /**
     * Only stores the flag; it takes effect at the next schedule call, from notifyDataSetChanged
     * or attaching to a window.
     */
    public Banner isAutoScroll(boolean autoScroll) {
        mAutoScroll = autoScroll;
        return this;
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        // An adapter implementing AdapterIndicator sets the dot count itself, which may differ
        // from the pager's page count.
        int count = mAdapter instanceof AdapterIndicator ? ((AdapterIndicator) mAdapter).getItemCount() : mAdapter.getCount();
        mIndicator.removeAllViews();
        // Dots are 6 dp: at density 2 that gives 12 px dots with 6 px side margins and 12 px above
        // and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            mIndicator.addView(dot, params);
        }
        // Rebuilt dots get their colours only here and in onPageSelected, so the current page must
        // be marked right away.
        selectDot(mPager.getCurrentItem());
        schedule();
    }

    private void selectDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // The cast holds because every dot gets a GradientDrawable background in
            // notifyDataSetChanged.
            GradientDrawable shape = (GradientDrawable) mIndicator.getChildAt(i).getBackground();
            shape.setColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    private void schedule() {
        removeCallbacks(mScroller);
        // While detached nothing is posted; onAttachedToWindow calls this again to restart.
        if (mAutoScroll && isAttachedToWindow()) {
            postDelayed(mScroller, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending advance so it cannot run against a detached pager.
        removeCallbacks(mScroller);
        super.onDetachedFromWindow();
    }
}
