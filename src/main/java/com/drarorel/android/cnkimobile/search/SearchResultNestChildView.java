/*
 * A ListView that reports its vertical finger movement to an enclosing nested-scrolling parent, so
 * the parent can scroll along with the list. Every NestedScrollingChild method is forwarded to one
 * NestedScrollingChildHelper, which is created on first use. On SDK levels up to KITKAT,
 * onTouchEvent does the reporting itself: it starts a nested scroll on each move, sends the
 * per-event delta as a pre-scroll, and stops the nested scroll on release or cancel. On later
 * levels it only forwards to ListView.
 */
package com.drarorel.android.cnkimobile.search;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.drarorel.android.cnkimoble.util.MyLog;

public class SearchResultNestChildView extends ListView implements NestedScrollingChild {

	private NestedScrollingChildHelper mNestedScrollingChildHelper;
	/**
	 * Scratch arrays reused for every pre-scroll dispatch so moves allocate nothing; their
	 * contents are not read afterwards.
	 */
	private final int[] offset = new int[2];
	private final int[] consumed = new int[2];
	/**
	 * Raw Y of the previous touch event, used to turn absolute positions into per-event deltas.
	 */
	private int lastY;

	/**
	 * All nested-scrolling calls go through here, so the helper exists and has nesting enabled
	 * before the first one is dispatched.
	 */
	private NestedScrollingChildHelper getScrollingChildHelper() {
		if (mNestedScrollingChildHelper == null) {
			mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
			mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
		}
		return mNestedScrollingChildHelper;
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
			int[] offsetInWindow) {
		return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return getScrollingChildHelper().hasNestedScrollingParent();
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return getScrollingChildHelper().isNestedScrollingEnabled();
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public boolean onTouchEvent(MotionEvent ev) {
		// Newer platforms handle nested scrolling natively
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
			return super.onTouchEvent(ev);
		
		MyLog.v("childnest","run on touch event");
		int t;
		// getAction is used unmasked, so secondary-pointer down and up events match no case and go
		// straight to ListView.
		final int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:// 按下事件
				// Raw screen Y is used because the parent scrolls this view; view-relative Y would
				// shift under the finger as the parent moves.
				t = (int) ev.getRawY();
				lastY = t;
				break;
			case MotionEvent.ACTION_MOVE:// 移动事件
				int y = (int) ev.getRawY();
				// Delta since the last event only, positive when the finger moves up as in nested
				// scrolling; e.g. finger moving from 500 to 480 gives dy = 20.
				int dy = lastY - y;
				lastY = y;
				// This is called on every move; once the helper has found a parent, later calls
				// return true without searching again.
				if (startNestedScroll(SCROLL_AXIS_VERTICAL))
					dispatchNestedPreScroll(0, dy, consumed, offset);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Ends the nested scroll so the parent's helper clears the axes it accepted.
				stopNestedScroll();
				break;
		}
		// The list always handles the event as well, so it scrolls by the full delta even while
		// the parent scrolls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		getScrollingChildHelper().setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return getScrollingChildHelper().startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		getScrollingChildHelper().stopNestedScroll();
	}

	public SearchResultNestChildView(Context context) {
		super(context);
	}

	public SearchResultNestChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchResultNestChildView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
