/*
 * ViewPager whose touch interception swallows IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class instead of letting them propagate.
 */
package com.galmetra.android.defaults.activity.app.business.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
			
			// 父类触摸处理抛出的越界异常在此忽略
		} catch (IllegalArgumentException e) {
			// Returning false means the pager does not intercept, so the event goes on to the
			// child views.
			return false;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return false;
		}
	}
}
