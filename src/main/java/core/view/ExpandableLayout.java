/*
 * Provides a two-part collapsible layout: the first child is a handle and the second holds content
 * that starts hidden. A click on either part animates the content's height open or closed. The
 * natural heights of both parts are measured once and cached for the animation. A static shared
 * instance, built by getInstance and filled by attatchView, lets callers reuse one layout. Attach
 * and detach callbacks release that instance when its view leaves the window and reclaim it when
 * the view returns.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zxg.common.R;

public class ExpandableLayout extends LinearLayout {

	int mContentHeight = 0;
	int mTitleHeight = 0;
	/**
	 * Static context shared by all instances. It is set by attatchView and construction, filled on
	 * attach if empty, and cleared on detach when it matches this view's context.
	 */
	public static Context mContext;

	private ImageView arrow;
	public ExpandableLayout(Context context) {
		this(context, null);
	}

	private ViewGroup mHandleView;

	private ViewGroup mContentView;

	private Animation animationDown;

	private Animation animationUp;

	private boolean isExpand;

	private static ExpandableLayout expandableLayout;

	private boolean wasShared;

	public ViewGroup getmContentView() {
		return mContentView;
	}

	public ViewGroup getmHandleView() {
		return mHandleView;
	}

	/**
	 * Builds the shared instance with two empty LinearLayouts as handle and content holders. It
	 * then calls onFinishInflate by hand so the two-child setup runs as it would after XML
	 * inflation.
	 */
	public static ExpandableLayout getInstance(Context context) {
		if (expandableLayout == null) {
			expandableLayout = new ExpandableLayout(context);
			expandableLayout.setOrientation(VERTICAL);
			expandableLayout.addView(new LinearLayout(context));
			expandableLayout.addView(new LinearLayout(context));
			expandableLayout.onFinishInflate();
		}
		return expandableLayout;
	}

	/**
	 * Each call adds the given views into the same shared holders, so repeated calls stack more
	 * views inside the one instance.
	 */
	public static ExpandableLayout attatchView(Context context, View mHandleView,
			View mContentView) {
		ExpandableLayout instance = getInstance(context);
		mContext = context;
		instance.getmHandleView().addView(mHandleView,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		instance.getmContentView().addView(mContentView, new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		instance.requestLayout();
 
		return instance;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Exactly two children are expected: index 0 becomes the handle and index 1 the content.
		// The listeners and the GONE state are applied to them.
		if (getChildCount() == 2) {
			mHandleView = (ViewGroup) getChildAt(0);
			mContentView = (ViewGroup) getChildAt(1);
		}
		mHandleView.setOnClickListener(new ExpandListener());
		mContentView.setOnClickListener(new ExpandListener());
		mContentView.setVisibility(GONE);
	}

	/**
	 * Toggles isExpand and starts the matching animation on the whole layout; DropDownAnim resizes
	 * the content view. Each animation is built once on first use with the mContentHeight known at
	 * that moment and reused afterwards.
	 */
	private class ExpandListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			clearAnimation();
			if (!isExpand) {
				if (null == animationDown) {
					animationDown = new DropDownAnim(mContentView,
							mContentHeight, true);
					animationDown.setDuration(200);
				}
				startAnimation(animationDown);

				if(arrow != null){
					arrow.setImageResource(R.drawable.arrow_d);
				}

				isExpand = true;
			} else {
				isExpand = false;
				if(arrow != null){
					arrow.setImageResource(R.drawable.arrow_r);
				}
				if (null == animationUp) {
					animationUp = new DropDownAnim(mContentView, mContentHeight,
							false);
					animationUp.setDuration(200);
				}
				startAnimation(animationUp);

			}

		}
	}

	class DropDownAnim extends Animation {
		private int targetHeight;

		private View view;

		private boolean down;

		public DropDownAnim(View view, int targetHeight, boolean down) {
			this.view = view;
			this.targetHeight = targetHeight;
			this.down = down;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}

		/**
		 * Drives the content height from the cached target. For a target of 300 at time 0.4,
		 * expanding gives 120 and collapsing gives 300 * 0.6 = 180. The first frame makes a GONE
		 * view VISIBLE; collapsing ends at height 0 without returning to GONE.
		 */
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int newHeight;
			if (down) {
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			if (view.getVisibility() == GONE) {
				view.setVisibility(VISIBLE);
			}
		}
	}
	
	
	 
	/**
	 * A height spec of 0 is an UNSPECIFIED measure, so each part reports its natural height.
	 * Heights are cached once nonzero, and a zero result is measured again on the next pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mContentHeight == 0) {
			mContentView.measure(widthMeasureSpec, 0);
			mContentHeight = mContentView.getMeasuredHeight();
		}
		
		if (mTitleHeight == 0) {
			mHandleView.measure(widthMeasureSpec, 0);
			mTitleHeight = mHandleView.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	 
	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setArrow(ImageView arrow) {
		this.arrow = arrow;
	}

	/**
	 * A layout that was the shared instance before detaching becomes it again on reattach, but
	 * only if no other instance has taken its place.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (wasShared && expandableLayout == null) {
			expandableLayout = this;
		}
		if (mContext == null) {
			mContext = getContext();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (expandableLayout == this) {
			expandableLayout = null;
			wasShared = true;
		}
		if (mContext == getContext()) {
			mContext = null;
		}
	}
}
