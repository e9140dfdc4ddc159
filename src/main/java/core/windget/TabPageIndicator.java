/*
 * A horizontally scrollable tab strip bound to a ViewPager: it builds one clickable text tab per
 * adapter page and draws a filled marker (a triangle, a flat bar, or nothing) under the current
 * page. setViewPager installs a page-change listener that moves the marker through scroll,
 * re-colors tab text on selection, and forwards every event to an optional outside listener. The
 * inner tab views record widths into the shared fields mMaxTabWidth, mMaxTextWidth and tabSizes as
 * they measure. onSizeChanged builds the marker path from those widths, and scroll sums them to
 * place it. dispatchDraw paints the marker before the children, so tab text draws over it.
 */
package core.windget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxg.common.R;

import core.util.CommonUtil;

public class TabPageIndicator extends HorizontalScrollView {

	/**
	 * Offset set by scroll and added to mInitTranslationX in dispatchDraw to give the marker's x
	 * position.
	 */
	private float mTranslationX;

	private Paint mPaint;
	private Path mPath;
	/**
	 * Marker height in px; both paths are drawn upward from y = 0 into negative y.
	 */
	private int mTriangleHeight;

	private static final float RADIO_TRIANGEL = 1.0f / 6;

	/**
	 * With integer division first, a 1080 px screen gives 1080 / 3 = 360, then 360 * 1/6 = 60 px
	 * as the upper bound for the triangle width.
	 */
	private final int DIMENSION_TRIANGEL_WIDTH = (int) (getScreenWidth() / 3 * RADIO_TRIANGEL);

	/**
	 * Marker start inside the first tab, chosen by mBottom_style in TabView.onSizeChanged.
	 */
	private int mInitTranslationX;

	public ViewPager mViewPager;

	/**
	 * When the tab count equals this value, each tab is forced to screenWidth / count; it also
	 * sets where scroll starts moving the strip.
	 */
	private int mTabVisibleCount = 3;

	private int mTriangleWidth;

	/**
	 * Colors are ARGB; the two sizes are dp values converted to px in the constructor unless the
	 * attributes override them.
	 */
	private int COLOR_TEXT_NORMAL = 0x77FFFFFF;
	private int COLOR_TEXT_HIGHLIGHTCOLOR = 0xFFFFFFFF;
	private int COLOR_TEXT_NORMAL_SIZE = 15;
	private int COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = 16;
	private int COLOR_TRIANGEL = 0xFFFFFFFF;
	/**
	 * Left and right padding of every tab, also the x offset of the line marker.
	 */
	private int mDefaultPading = 0;

	private ViewPager.OnPageChangeListener onPageChangeListener;

	public interface PageChangeListener {

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/**
	 * Sole child of this scroll view, holding one TabView per page in order.
	 */
	LinearLayout contentLayout;

	/**
	 * Widest tab and widest text measured so far; both only ever grow.
	 */
	private int mMaxTabWidth = 0;
	private int mMaxTextWidth = 0;
	private int oldWidth = 0;
	private String mBottom_style = "triangle";

	/**
	 * Maps tab index to the value of mMaxTabWidth when that tab was last measured, not to that
	 * tab's own width.
	 */
	SparseArray<Integer> tabSizes = new SparseArray<>();

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	Boolean firstLayout = false;

	private int mSelectedTabIndex = 0;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		setHorizontalScrollBarEnabled(false);

		screenWidth = context
				.getResources()
				.getDisplayMetrics().widthPixels;

		screenHeight = context
				.getResources()
				.getDisplayMetrics().heightPixels;

		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentLayoutlp);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayoutlp.gravity = Gravity.CENTER;
		contentLayout.setGravity(Gravity.CENTER);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BGAIndicator);

		COLOR_TEXT_NORMAL = a.getColor(
				R.styleable.BGAIndicator_textColorNormal,
				COLOR_TEXT_NORMAL);

		COLOR_TEXT_HIGHLIGHTCOLOR = a.getColor(
				R.styleable.BGAIndicator_textColorSelected,
				COLOR_TEXT_HIGHLIGHTCOLOR);

		COLOR_TRIANGEL = a.getColor(
				R.styleable.BGAIndicator_bottom_color, COLOR_TRIANGEL);

		mTabVisibleCount = a.getInt(
				R.styleable.BGAIndicator_visableItemCount, mTabVisibleCount);

		// Converting the defaults to px first keeps the fallback in the same unit as
		// getDimensionPixelSize.
		COLOR_TEXT_NORMAL_SIZE = CommonUtil.dip2px(context,
				COLOR_TEXT_NORMAL_SIZE);

		COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = CommonUtil.dip2px(context,
				COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);

		COLOR_TEXT_NORMAL_SIZE = a.getDimensionPixelSize(
				R.styleable.BGAIndicator_textSizeNormal,
				COLOR_TEXT_NORMAL_SIZE);

		COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = a.getDimensionPixelSize(
				R.styleable.BGAIndicator_textSizeSelected,
				COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);

		mDefaultPading = a.getDimensionPixelSize(
				R.styleable.BGAIndicator_mDefaultPading, 0);

		mBottom_style = a.getString(R.styleable.BGAIndicator_bottom_style);
		// A missing style becomes "none", so no path is ever built and dispatchDraw draws no
		// marker.
		if (CommonUtil.isNullOrEmpty(mBottom_style)) {
			mBottom_style = "none";
		}

		a.recycle();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(COLOR_TRIANGEL);
		mPaint.setStyle(Paint.Style.FILL);
		// Rounds the path corners with a 3 px radius.
		mPaint.setPathEffect(new CornerPathEffect(3));
	}

	/**
	 * Bar width is the widest text plus half the spare tab space; with tabs of 200 and text of 100
	 * it is 150 px, spanning from the padding to padding + 150 and 3 px tall.
	 */
	private void initLine() {
		mPath = new Path();
		mTriangleHeight = 3;
		int width = mMaxTextWidth
				+ ((mMaxTabWidth - mMaxTextWidth) / 2);


		mPath.moveTo(mDefaultPading, 0);
		mPath.lineTo(width + mDefaultPading, 0);
		mPath.lineTo(width + mDefaultPading, -mTriangleHeight);
		mPath.lineTo(mDefaultPading, -mTriangleHeight);
		mPath.close();
	}

	private void initTriangle() {
		mPath = new Path();
		// Apex height is half the base divided by root 2; a 60 px base gives 30 / 1.414, which
		// truncates to 21 px.
		mTriangleHeight = (int) (mTriangleWidth / 2 / Math.sqrt(2));
		mPath.moveTo(0, 0);
		mPath.lineTo(mTriangleWidth, 0);
		mPath.lineTo(mTriangleWidth / 2, -mTriangleHeight);
		mPath.close();
	}

	private class TabView extends LinearLayout {

		private int index;
		private TabTextView tv;

		public TabView(Context context, String title, int index) {
			super(context, null);
			this.index = index;
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			setPadding(mDefaultPading, 0, mDefaultPading, 0);
			setGravity(Gravity.CENTER);
			setLayoutParams(lp);
			tv = new TabTextView(context, title);
			addView(tv);
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pager's onPageSelected callback then does the re-highlighting.
					mSelectedTabIndex = index;
					mViewPager.setCurrentItem(mSelectedTabIndex);
				}
			});
		}

		@SuppressLint("NewApi")
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measures at natural size first so getMeasuredWidth can be compared below.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// If the tabs fill the visible count exactly, each gets an equal share of the screen;
			// otherwise a tab narrower than the widest seen is widened to match it.
			if (contentLayout.getChildCount() == mTabVisibleCount) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth
						/ mTabVisibleCount, MeasureSpec.EXACTLY), heightMeasureSpec);
			} else if (mMaxTabWidth > 0 && getMeasuredWidth() < mMaxTabWidth) {
				super.onMeasure(
						MeasureSpec.makeMeasureSpec(mMaxTabWidth,
								MeasureSpec.EXACTLY), heightMeasureSpec);
			}
			mMaxTabWidth = getMeasuredWidth() > mMaxTabWidth ? getMeasuredWidth()
					: mMaxTabWidth;
			tabSizes.put(index, mMaxTabWidth);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Triangle base is this view's width divided by the visible count, capped at
			// DIMENSION_TRIANGEL_WIDTH.
			mTriangleWidth = w / mTabVisibleCount;
			mTriangleWidth = Math.min(DIMENSION_TRIANGEL_WIDTH, mTriangleWidth);

			if (mBottom_style.equals("triangle")) {
				initTriangle();
				// Centers the triangle in a tab; a 200 px tab and a 60 px base give 100 - 30 = 70.
				mInitTranslationX = mMaxTabWidth / 2 - mTriangleWidth / 2;
			} else if (mBottom_style.equals("line")) {
				initLine();
				// Centers the bar, less the padding that initLine already adds; tabs of 200 and
				// text of 100 give (200 - 150) / 2 - padding = 25 - padding.
				mInitTranslationX = (mMaxTabWidth - (mMaxTextWidth + ((mMaxTabWidth - mMaxTextWidth) / 2))) / 2 - mDefaultPading;
			} else {
				mInitTranslationX = mMaxTabWidth / 2;
			}
		}

		public void setTextColor(int color) {
			tv.setTextColor(color);
		}

		public void setTextSize(int unit, int size) {
			tv.setTextSize(unit, size);
		}

	}

	private class TabTextView extends TextView {

		public TabTextView(Context context, String title) {
			super(context, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			setGravity(Gravity.CENTER);
			setTextColor(COLOR_TEXT_NORMAL);
			setText(title);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, COLOR_TEXT_NORMAL_SIZE);
			setLayoutParams(lp);
		}

		@SuppressLint("NewApi")
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			mMaxTextWidth = getMeasuredWidth() > mMaxTextWidth ? getMeasuredWidth()
					: mMaxTextWidth;
		}

	}

	public void setViewPager(final int deftSelectIndex, ViewPager viewPager) {
		// Rebinding the same pager is ignored; any previous pager loses its listener before the
		// new one is attached.
		if (this.mViewPager == viewPager) {
			return;
		}

		if (this.mViewPager != null) {
			this.mViewPager.setOnPageChangeListener(null);
		}

		this.mViewPager = viewPager;
		final PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				scroll(position, positionOffset);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position,
							positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				resetTextViewColor();
				highLightTextView(position);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}
		});

		if (adapter.getCount() > 0) {
			// The scroll view's children are cleared before contentLayout is added back at the
			// end, because a HorizontalScrollView holds only one child.
			removeAllViews();
			contentLayout.removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {

				// Each page title is turned into a String, so a page returning a null title throws
				// NullPointerException.
				TabView view = new TabView(getContext(), adapter
						.getPageTitle(i).toString(), i);
				contentLayout.addView(view);

			}
		}
		addView(contentLayout, generateDefaultLayoutParams());
		// The selected index is set after the tabs exist, so highLightTextView can find the child
		// at that index.
		mSelectedTabIndex = deftSelectIndex;
		mViewPager.setCurrentItem(mSelectedTabIndex);
		highLightTextView(mSelectedTabIndex);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	private int screenWidth;
	private int screenHeight;

	public void setVisibleTabCount(int count) {
		this.mTabVisibleCount = count;
	}

	public void scroll(int position, float offset) {
		// Sums the recorded sizes of all earlier tabs plus the current tab's share of the offset;
		// with 200 px entries, position 2 and offset 0.5 give 400 + 100 = 500.
		mTranslationX = 0f;
		// the indicator sits after the summed widths of all preceding tabs
		for (int i = 0; i < position; i++) {

			mTranslationX += tabSizes.get(i);

		}
		mTranslationX += tabSizes.get(position) * offset;
		Log.e("scroll", mTranslationX + ";" + tabSizes.get(position));
		// The strip scrolls only while a swipe is in progress, once position reaches
		// mTabVisibleCount - 2; with three visible tabs, 200 px tabs, position 1 and offset 0.5 it
		// scrolls to 0 * 200 + 100 = 100.
		if (offset > 0) {
			if (position >= mTabVisibleCount - 2) {
				if (mTabVisibleCount != 1) {
					this.scrollTo((position - (mTabVisibleCount - 2)) * mMaxTabWidth
									+ (int) (mMaxTabWidth * offset),
							0);
				} else {
					this.scrollTo(position * mMaxTabWidth
							+ (int) (mMaxTabWidth * offset), 0);
				}
			}
		}
		// Triggers dispatchDraw so the marker follows the new mTranslationX.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the tabs fill the visible count, the content is remeasured to exactly the screen
		// width; the height always takes the size from the incoming spec.
		if (contentLayout.getChildCount() == mTabVisibleCount) {
			measureChild(contentLayout, MeasureSpec.makeMeasureSpec(screenWidth,
					MeasureSpec.EXACTLY), heightMeasureSpec);

		}

		setMeasuredDimension(getMeasuredWidth(),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mPath != null) {
			canvas.save();
			// Draws 5 px above the bottom edge; since the path extends into negative y, the marker
			// sits just above that line.
			canvas.translate(mInitTranslationX + mTranslationX,
					getHeight() - 5);
			canvas.drawPath(mPath, mPaint);
			canvas.restore();
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Also called from a field initializer, which runs after the super constructor call, so the
	 * context is already available.
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	protected void highLightTextView(int position) {
		// An index with no child yields null, which fails the instanceof test and is skipped.
		View view = contentLayout.getChildAt(position);
		if (view instanceof TabView) {
			((TabView) view).setTextColor(COLOR_TEXT_HIGHLIGHTCOLOR);
			((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);
		}
	}

	private int widthMode;

	/**
	 * Returns every tab to the normal color and size; onPageSelected calls it before highlighting
	 * the new page.
	 */
	private void resetTextViewColor() {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			if (view instanceof TabView) {
				((TabView) view).setTextColor(COLOR_TEXT_NORMAL);
				((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						COLOR_TEXT_NORMAL_SIZE);
			}
		}
	}

}
