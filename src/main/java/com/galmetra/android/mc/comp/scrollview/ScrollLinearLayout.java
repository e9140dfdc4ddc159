/*
 * Watches touches on their way to its children without taking them over: a downward drag of at
 * least 10 px in screen coordinates from the press, followed by release, calls onRefresh. It
 * always returns LinearLayout's own result, so it never intercepts on its own.
 */
package com.galmetra.android.mc.comp.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ScrollLinearLayout extends LinearLayout {
	
	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollLinearLayout(Context context) {
		super(context);
	}

	private int downY;
	private int downX;
	private boolean fresh = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				downX = (int) ev.getRawX();
				downY = (int) ev.getRawY();
				fresh = false;
				break;
			// MOVE and UP reach this method only while a child handles the gesture; once set,
			// fresh stays set even if the finger moves back up.
			case MotionEvent.ACTION_MOVE :
				int moveY = (int) ev.getRawY();
				if (moveY - downY >= 10) {
					fresh = true;
				}
				break;
			case MotionEvent.ACTION_UP :
				if (scrollViewListener != null && fresh) {
					scrollViewListener.onRefresh();
				}
				fresh = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private ScrollViewListener scrollViewListener = null;

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface ScrollViewListener {
		void onRefresh();
	}
}
