/*
 * Wraps an inner ViewPager built in the constructor and keeps the loop position, the indicator dot
 * and the auto-roll timer in step with it. With count pages whose first and last are copies (count
 * >= 3), real page i sits at pager position i + 1. An idle pager on position 0 or count - 1 is
 * moved without animation to count - 2 or 1. Below three pages, no wrap or index shift is done.
 */
package com.drarorel.android.cnkimoble.view.bannerViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Banner that wraps around: a ViewPager over a BaseLoopPagerAdapter whose first and last pages
 * are copies (see BaseLoopPagerAdapter). Reaching a copy moves to the real page it stands for.
 * With an auto-rolling time set, the next page comes by itself while the banner is shown.
 */
public class LoopViewPager extends FrameLayout {
    private final ViewPager mPager;
    private LoopIndicator mIndicator;
    private long mRollingTime;
    private boolean mScrollable = true;

    /**
     * Each run moves forward one page with animation and reposts itself. Landing on the trailing
     * copy is then corrected by the idle handler.
     */
    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            if (mPager.getAdapter() != null && mPager.getAdapter().getCount() > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
            scheduleRoll();
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // When scrolling is off, both touch paths return false, so swipes are neither
                // taken from children nor handled.
                return mScrollable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mScrollable && super.onTouchEvent(ev);
            }
        };
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumping only once the scroll is idle lets the animation into a copy page finish
                // before the switch. For example, with count 5, position 4 becomes 1 and position
                // 0 becomes 3.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int count = count();
                    if (count >= 3) {
                        int current = mPager.getCurrentItem();
                        if (current == 0) {
                            mPager.setCurrentItem(count - 2, false);
                        } else if (current == count - 1) {
                            mPager.setCurrentItem(1, false);
                        }
                    }
                }
            }
        });
    }

    public void setAdapter(BaseLoopPagerAdapter adapter) {
        mPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // After a data change, a pager still on the leading copy is moved to the first
                // real page, and the dots are rebuilt for the new real count.
                if (count() >= 3 && mPager.getCurrentItem() == 0) {
                    mPager.setCurrentItem(1, false);
                }
                if (mIndicator != null) {
                    mIndicator.setCount(realCount());
                }
                showIndicator();
            }
        });
        // Start on the first real page, not on the copy of the last one.
        if (count() >= 3) {
            mPager.setCurrentItem(1, false);
        }
        if (mIndicator != null) {
            mIndicator.setCount(realCount());
        }
        showIndicator();
    }

    public void setIndicator(LoopIndicator indicator, int marginPx, int gravity) {
        mIndicator = indicator;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        lp.bottomMargin = marginPx;
        addView(indicator, lp);
        indicator.setCount(realCount());
        showIndicator();
    }

    /**
     * Zero or less stops rolling; any new time cancels the pending roll and restarts the delay.
     */
    public void setAutoRollingTime(long millis) {
        mRollingTime = millis;
        scheduleRoll();
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRoll);
        super.onDetachedFromWindow();
    }

    private void scheduleRoll() {
        // Removing first keeps at most one roll pending, whether attach, the setter or the
        // runnable itself calls this.
        removeCallbacks(mRoll);
        if (mRollingTime > 0) {
            postDelayed(mRoll, mRollingTime);
        }
    }

    private int count() {
        return mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
    }

    private int realCount() {
        int count = count();
        return count >= 3 ? count - 2 : count;
    }

    private void showIndicator() {
        if (mIndicator == null) {
            return;
        }
        int current = mPager.getCurrentItem();
        int count = count();
        int index = current;
        if (count >= 3) {
            // Maps pager position to dot index: the leading copy shows the last dot (count - 3),
            // the trailing copy shows the first, and the rest shift by one. For example, with
            // count 5, position 2 gives dot 1.
            index = current == 0 ? count - 3 : current == count - 1 ? 0 : current - 1;
        }
        mIndicator.setSelected(index);
    }
}
