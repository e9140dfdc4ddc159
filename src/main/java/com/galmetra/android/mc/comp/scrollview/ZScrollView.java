/*
 * A ScrollView that reports every scroll offset change to its listener and calls onRefresh when a
 * gesture it handles moves down at least 10 px on screen from the press and is then released.
 * onInterceptTouchEvent records the press and clears the flag, because a press first taken by a
 * child reaches onTouchEvent without its DOWN.
 */
package com.galmetra.android.mc.comp.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 
 * ZScrollView
 * <p>自定义ScrollView </p>
 */
public class ZScrollView extends ScrollView {

	public ZScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if(scrollViewListener != null){
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
	 
	private int downY;
	private int downX;
	private boolean fresh = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			fresh = false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE :
				int moveY = (int) event.getRawY();
				// Scroll position is not checked, so a downward drag at any offset sets the flag,
				// which stays set until UP.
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
		return super.onTouchEvent(event);
	}

	private ScrollViewListener scrollViewListener = null;

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface ScrollViewListener {
		void onScrollChanged(ZScrollView scrollView, int x, int y, int oldx, int oldy);
		void onRefresh();
	}
	
}
