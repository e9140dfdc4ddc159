/*
 * Swiping is gated by one flag that is checked before the pager handles a touch, while page
 * changes from code still work.
 */
package com.dormenex.pxb.lib.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages then change only from code.
 */
public class ViewPagerLimitSlide extends ViewPager {

    /**
     * It is on by default, so the pager acts as a plain ViewPager until swiping is turned off.
     */
    private boolean mSlideEnabled = true;

    public ViewPagerLimitSlide(Context context) {
        super(context);
    }

    public ViewPagerLimitSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean slideEnabled) {
        mSlideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: while off, the pager never intercepts, so touches reach the child
        // views, and it never drags pages.
        return mSlideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlideEnabled && super.onTouchEvent(ev);
    }
}
