/*
 * A Gallery that takes touch gestures away from its children once the finger has moved further
 * horizontally than vertically. It turns every fling into a step of exactly one item.
 * onInterceptTouchEvent measures the movement since ACTION_DOWN, and onScroll uses the signed
 * horizontal offset from that measurement to refuse drags past the first or last item.
 */
package core.windget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	private boolean mIntercept = false;
	private float mDX;
	private float mDY;
	private float mLX;
	private float mLY;
	private int mLastAct;

	private String tag = "MyGallery";

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	private float mLastOnDownpos = 0;

	private float distanse = 0f;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			distanse = 0f;
			mDY = 0;
			mDX = 0;
			mLX = ev.getX();
			mLY = ev.getY();
			mLastOnDownpos = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float newX = ev.getX();
			float newY = ev.getY();
			// These sums add up the absolute step of each event, so they compare the length of the
			// path, not the net displacement. For example, steps of (+5,+2) and then (-4,+1) give
			// mDX 9 and mDY 3, so the gesture is intercepted although the net x movement is 1.
			mDX += Math.abs(newX - mLX);
			mDY += Math.abs(newY - mLY);

			// This is the signed net x offset since the down event. A positive value means the
			// finger moved right.
			distanse += newX - mLX;

			mLX = newX;
			mLY = newY;
			// Once a move has been intercepted, later moves return true without testing the sums
			// again.
			if (mIntercept && mLastAct == MotionEvent.ACTION_MOVE) {
				return true;
			}
			// Mostly horizontal movement: take over the gesture
			if (mDX > mDY) {
				mIntercept = true;
				mLastAct = MotionEvent.ACTION_MOVE;
				return true;
			}
			break;
		}
		// Any event that does not return early clears the interception state, so a new decision is
		// made after the next down event.
		mLastAct = ev.getAction();
		mIntercept = false;

		return super.onInterceptTouchEvent(ev);
	}

	private boolean isScrollingLeft(float x, MotionEvent ev) {
		// True when the finger ends to the right of where it went down. onFling maps this to
		// DPAD_LEFT, which shows the previous item.
		return ev.getX() > x;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Move by one item per fling
		boolean result = isScrollingLeft(mLastOnDownpos, e2);
		onKeyDown(result ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// The fling is replaced by a single key event, so fling velocity never changes how far the
		// gallery moves.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A leftward drag on the last item, or a rightward drag on the first item, is refused, so
		// the gallery does not scroll past either end.
		if (getSelectedItemPosition() >= (getCount() - 1) && distanse < 0)
			return false;
		if (getSelectedItemPosition() <= 0 && distanse > 0)
			return false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

}
