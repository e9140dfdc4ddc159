/*
 * A vertical layout whose first child is an image, second a text view and third the
 * nested-scrolling list. It takes part in nested scrolling as the parent. On each pre-scroll from
 * the list it scrolls itself by half the delta and consumes nothing, so the list still scrolls
 * fully. scrollTo clamps that scroll to the image's height, which lets the image slide out of view
 * but no further. The image's height and window position are captured at the first layout, and
 * hideImg and showImg test the current image position against them.
 */
package com.drarorel.android.cnkimobile.search;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimoble.util.MyLog;

public class SearchResultNestParentView extends LinearLayout implements NestedScrollingParent {
	
	private NestedScrollingParentHelper mNestedScrollingParentHelper;
	private ImageView img;
	private TextView tv;
	private View myNestedScrollChild;
	/**
	 * Measured image height; it is the upper limit of this view's scroll, and 0 until the first
	 * layout measures it.
	 */
	private int imgHeight;
	/**
	 * The image's window Y at the first layout, before any scrolling; it is the reference for
	 * hideImg and showImg.
	 */
	private int imgY = 0;
	private int tvHeight;
	
	/**
	 * Only the two-argument constructor runs this, which is the one used when inflating from XML.
	 */
	private void init(){
		mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
		setOrientation(VERTICAL);
	}
	
	@Override
	public int getNestedScrollAxes() {
		return mNestedScrollingParentHelper.getNestedScrollAxes();
	}

	/**
	 * True only for a negative argument while the parent is partly scrolled and the image's top
	 * lies within one image height at or above its starting Y.
	 */
	public boolean hideImg(int dx){
		if(dx < 0){
			int pos[] = new int[2];
			img.getLocationInWindow(pos);
			MyLog.v("nest","getScrollY() = " + getScrollY() + ",imgHeight = " + imgHeight 
					+",img.y = " + imgY + ",pos[1] = " + pos[1]);
			// Example: imgY 200 and imgHeight 300 accept a current pos[1] from -99 up to 200.
			if(getScrollY() < imgHeight && pos[1] <= imgY && pos[1] > imgY - imgHeight){
				MyLog.v("nest","hideImg");
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		img = (ImageView)getChildAt(0);
		final int[] imgLocation = new int[2];
		tv = (TextView)getChildAt(1);
		myNestedScrollChild = getChildAt(2);
		
		// Global layout fires on every pass; the guard keeps the first positive height and retries
		// on later passes while the height is still 0.
		img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(imgHeight <= 0 ){
					imgHeight = img.getMeasuredHeight();
					img.getLocationInWindow(imgLocation);
					imgY = imgLocation[1];
					MyLog.v("nest","imgY = " + imgY);
				}
			}
		});
		
		tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(tvHeight <= 0){
					tvHeight = tv.getMeasuredHeight();
				}
			}
		});
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		MyLog.v("nest","velocityX = " + velocityX + ",velocityY = " + velocityY + ",consumed = " + consumed);
		return false;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		MyLog.v("nest","velocityX = " + velocityX + ",velocityY = " + velocityY);
		return false;
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		MyLog.v("nest","dx = " + dx + ",dy = " + dy + ",consumed = " + consumed[0] + "," + consumed[1]);
		int pos[] = new int[2];
		img.getLocationInWindow(pos);
		MyLog.v("nest","getScrollY() = " + getScrollY() + ",img.y = " + imgY + ",pos[1] = " + pos[1]);
		
		// The parent scrolls at half speed but leaves the scroll unconsumed for the child
		dy /= 2;
		
		scrollBy(0,dy);
		
		// Nothing is reported as consumed, so the child scrolls by the whole delta after the
		// parent moves.
		consumed[1] = 0;
		MyLog.v("nest","scroll parent,scroll y = " + dy);
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		MyLog.v("nest","dxConsumed = " + dxConsumed + ",dyConsumed = " + dyConsumed + ",dxUnconsumed = " + dxUnconsumed + ",dyUnconsumed" + dyUnconsumed);
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int axes) {
		// Accepts any target that implements the child interface, whatever axes it asks for.
		if(target instanceof  NestedScrollingChild)
			return true;
		return false;
	}

	@Override
	public void onStopNestedScroll(View target) {
		mNestedScrollingParentHelper.onStopNestedScroll(target);
	}
	
	public SearchResultNestParentView(Context context) {
		super(context);
	}

	public SearchResultNestParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * True for a positive argument only while the parent is scrolled, the list's own scrollY is 0
	 * and the image sits above its starting Y.
	 */
	public boolean showImg(int dy){
		if(dy >  0){
			int pos[] = new int[2];
			img.getLocationInWindow(pos);
			MyLog.v("nest","getScrollY() = " + getScrollY() + ",img.y = " + imgY + ",pos[1] = " + pos[1]);
			if(getScrollY() > 0 && myNestedScrollChild.getScrollY() == 0 &&
					pos[1] < imgY ){
				MyLog.v("nest","hideImg");
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		// Keep the scroll within [0, imgHeight]
		if(y < 0)
			y = 0;
		if(y > imgHeight)
			y = imgHeight;
		super.scrollTo(x,y);
	}
	
}
