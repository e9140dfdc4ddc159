/*
 * Container that turns touches into horizontal swipe callbacks and pinch-zoom steps for a
 * PageRender.MyView. onInterceptTouchEvent runs raw swipe detection in onTouch1 first, then lets
 * view1.touchEvent consume the event. It also takes over two-finger gestures, so onTouchEvent
 * feeds them to the scale and fling detectors. The swiped flag is shared by onTouch1 and onFling
 * so one gesture fires at most one swipe callback, and it is reset on each first-finger down.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import com.drarorel.android.cajreader.PageRender;

public class MyLinearLayout extends LinearLayout {

	public static String TAG = "MyLinearLayout";
	private float downX;
	private float upX;
	private boolean swiped;
	/**
	 * Horizontal travel in pixels that onTouch1 needs before reporting a swipe.
	 */
	static final int MIN_DISTANCE = 20;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;

	public interface OnSwipeGestureListener {
		public void swipeRight();

		public void swipeLeft();
	}
	
	public MyLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Must be assigned before any touch or scale event arrives, since every handler calls it
	 * directly.
	 */
	public PageRender.MyView view1;
	
	private void init(Context context) {
		scaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	/**
	 * A fling counts as a swipe when it is more horizontal than vertical, travels over 100 pixels
	 * and moves faster than 100 pixels per second.
	 */
	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_DISTANCE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDown(MotionEvent arg0) {
			// Returning true on down keeps the detector tracking the gesture so it can report a
			// fling later.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (e1 != null && e2 != null) {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				if (Math.abs(diffX) > Math.abs(diffY)
						&& Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD
						&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					// The flag stops a second callback when onTouch1 has already reported this
					// gesture.
					if (mListener != null && !swiped) {
						swiped = true;
						if (diffX > 0) {
							mListener.swipeRight();
						} else {
							mListener.swipeLeft();
						}
					}
					return true;
				}
			}
			return false;
		}

	}
	public OnSwipeGestureListener mListener = null;
	/**
	 * Reports the zoom step as the ratio of the current finger span to the previous one; spans
	 * going 200 to 220 to 242 call view1.onScale(1.1) twice. onScaleBegin seeds oldDist so the
	 * first ratio is measured from the start span.
	 */
	ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
		private float oldDist;
		private float newDist;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			newDist = detector.getCurrentSpan();
			float fScale=newDist/oldDist;
			Log.d(TAG, "onScale "+fScale);
			view1.onScale(fScale);
			oldDist = newDist;
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Log.d(TAG, "onScaleBegin "+detector.getScaleFactor());
			newDist = detector.getCurrentSpan();
			oldDist=newDist;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.d(TAG, "onScaleEnd "+detector.getScaleFactor());
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.d(TAG, "onInterceptTouchEvent " + ev.getAction()+" Pointer="+ev.getPointerCount());
		
		// onTouch1 sees every event before anything else; its result is ignored here.
		onTouch1(ev);
		
		if(this.view1.touchEvent(ev))
			return true;
		 final int action=ev.getAction();
		 switch(action & MotionEvent.ACTION_MASK){
		 case MotionEvent.ACTION_DOWN:
		 case MotionEvent.ACTION_POINTER_DOWN:{
		 // With two fingers down, the event is handled here and intercepted, so child views stop
		 // receiving the gesture.
		 if(ev.getPointerCount()==2){
		 onTouchEvent(ev);
		 return true;//截取处理，放给OnTouchEvent
		 }
		 break;
		 }
		 case MotionEvent.ACTION_MOVE: {
		 if(ev.getPointerCount()==2){
		 onTouchEvent(ev);
		 return true;//截取处理，放给OnTouchEvent
		 }
		 break;
		 }
		 }
		 
		 
		return super.onInterceptTouchEvent(ev);
	}

	
	public boolean onTouch1(MotionEvent event) {
		// getAction() is compared unmasked, so a second-finger down carries index bits and falls
		// to the default branch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			swiped = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			upX = event.getX();
			float deltaX = downX - upX;
			if (swiped)
				return false;
			
			// swipe horizontal?
			if (Math.abs(deltaX) > MIN_DISTANCE) {
				swiped = true;
				if (deltaX < 0){
					if (mListener != null)
						mListener.swipeRight();		
					return true;
				}
				if (deltaX > 0) {
					if (mListener != null)
						mListener.swipeLeft();
					return true;
				}
			} else {
				Log.i(TAG, "Swipe was only " + Math.abs(deltaX)
						+ " long, need at least " + MIN_DISTANCE);
				return false; // We don't consume the event
			}
			return false;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "onTouchEvent " + event.getAction());
		// Events view1 does not consume go to both detectors, and returning true keeps this layout
		// receiving the rest of the gesture.
		if(this.view1.touchEvent(event))
			return true;
		
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
