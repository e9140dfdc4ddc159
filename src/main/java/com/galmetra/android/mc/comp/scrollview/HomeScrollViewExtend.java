/*
 * ScrollView that reports every scroll change to a listener and turns a pull-down at the top into
 * a refresh call. ACTION_DOWN records the start Y. A move of at least 10 raw pixels down while at
 * the top sets fresh, and the next ACTION_UP fires onRefresh once and clears the flag.
 */
package com.galmetra.android.mc.comp.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * HomeScrollViewExtend
 * <p>首页ScrollView：回调滚动位置，下拉（至少10px）后抬起时回调刷新</p>
 */
public class HomeScrollViewExtend extends ScrollView {

	private int downY;
	private boolean fresh = false;
	private ScrollViewListener scrollViewListener = null;

	public HomeScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeScrollViewExtend(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = (int) event.getRawY();
			// Reset here too because a child may consume the down event so onTouchEvent never sees
			// it, and a stale flag would fire a refresh.
			fresh = false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE :
				// Raw screen Y is not shifted by the view's own scrolling. For example, down at
				// 300 and a move to 312 gives 12, which sets fresh.
				if (getScrollY() == 0 && (int) event.getRawY() - downY >= 10) {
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

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface ScrollViewListener {
		void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx, int oldy);
		void onRefresh();
	}
}
