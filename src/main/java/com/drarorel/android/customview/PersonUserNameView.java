/*
 * ViewGroup holding two labels: a name, and at its top right a small badge saying whether the
 * account is associated. onMeasure measures both and sizes the view to the sum of their widths and
 * the sum of their heights. onLayout places the badge at the top right of the name and the name
 * below the badge's height. setName, related and isOpenOrgRelate change the labels and request a
 * new layout, and related hides the badge while MainActivity's account reports not logged in.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;

public class PersonUserNameView extends ViewGroup {
	private String TAG = PersonUserNameView.class.getSimpleName();
	private int mWidth;
	private int mHeight;
	private Context mContext;
	/**
	 * Set by setName so that onLayout places the children again even if the bounds did not change.
	 * It is never cleared, so after the first setName every layout pass places them again.
	 */
	private boolean mrefresh = false;
	private TextView tv1;
	private TextView tv2;

	public PersonUserNameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PersonUserNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PersonUserNameView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Sums both dimensions. Example: a name of 100 x 30 and a badge of 40 x 20 give 140 x 50, the
	 * box that onLayout fills.
	 */
	private void computeHeight() {

		int height = tv1.getMeasuredHeight() + tv2.getMeasuredHeight();
		mHeight = height;
		int width = tv1.getMeasuredWidth() + tv2.getMeasuredWidth();
		mWidth = width;
	}

	public void init(Context context) {
		mContext = context;

		tv1 = new TextView(context);
		tv2 = new TextView(context);

		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv1.setTextColor(0xff333333);
		tv2.setBackgroundColor(0xffff8a00);
		tv2.setTextColor(0xffffffff);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		// Both labels share this one LayoutParams instance.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(params);
		tv2.setLayoutParams(params);

		tv1.setText(context.getString(R.string.havenot_log_in));
		MyLog.v(TAG, "tv1 init havenot_log_in");
		tv2.setText(context.getString(R.string.text_hasrelated));

		this.addView(tv1);
		this.addView(tv2);
	}

	private void invalidateName() {
		mrefresh = true;
		invalidate();
		requestLayout();
	}

	/**
	 * Always shows the badge, but only a false argument changes its text and color, so true keeps
	 * whatever text and color it had.
	 */
	public void isOpenOrgRelate(boolean isOpen) {
		tv2.setVisibility(View.VISIBLE);
		if (!isOpen) {
			tv2.setText(R.string.not_associated);
			tv2.setBackgroundColor(getResources().getColor(R.color.gray));
		}
		invalidate();
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// the name sits below, the relation badge at its top right
		if (changed || mrefresh) {
			int h1 = tv1.getMeasuredHeight();
			int w1 = tv1.getMeasuredWidth();

			int h2 = tv2.getMeasuredHeight();
			int w2 = tv2.getMeasuredWidth();

			// With the sizes from computeHeight's example, the name goes to (0, 20, 100, 50) and
			// the badge to (100, 0, 140, 20).
			int top = h2;

			int width = w1;
			int height = top + h1;
			tv1.layout(0, top, width, height);

			top = 0;
			width = width + w2;
			height = top + h2;
			tv2.layout(w1, top, width, height);

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(heightMeasureSpec);

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams childParams = child.getLayoutParams();

			int childWidthMeasureSpec = 0;
			if (childParams.width > 0) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
						childParams.width, MeasureSpec.EXACTLY);
			} else if (childParams.width == LayoutParams.MATCH_PARENT) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
						measureWidth, MeasureSpec.EXACTLY);
			} else if (childParams.width == LayoutParams.WRAP_CONTENT) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
						measureWidth, MeasureSpec.AT_MOST);
			}

			int childHeightMeasureSpec = 0;
			if (childParams.height > 0) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
						childParams.height, MeasureSpec.EXACTLY);
			} else if (childParams.height == LayoutParams.MATCH_PARENT) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
						measureHeigth, MeasureSpec.EXACTLY);
			} else if (childParams.height == LayoutParams.WRAP_CONTENT) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
						measureHeigth, MeasureSpec.AT_MOST);
			}

			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}

		computeHeight();
		// The requested width and height do not bound the result; the view reports the children's
		// totals.
		setMeasuredDimension(mWidth, mHeight);
	}

	public void related(boolean isrelated) {
		// Checked first, so while logged out the argument is ignored and the badge is hidden.
		// INVISIBLE still reserves the badge's space, since onMeasure measures every child.
		if (!MainActivity.getMyCnkiAccount().isLogin()) {
			tv2.setVisibility(View.INVISIBLE);
			return;
		}
		int text;
		int color;
		if (isrelated) {
			text = R.string.text_hasrelated;
			MyLog.v("relevance", "text_hasrelated");
			color = 0xffff8a00;
		} else {
			text = R.string.not_associated;
			// The gray comes from a resource, while the associated orange is a literal, the same
			// one init uses.
			color = getResources().getColor(R.color.gray);
		}
		tv2.setText(text);
		tv2.setBackgroundColor(color);
		tv2.setVisibility(View.VISIBLE);
		invalidate();
		requestLayout();
	}

	public void setName(int id) {
		// Resolves id through the application's resources for logging, so id must name a string
		// resource or getString throws.
		MyLog.v(TAG,
				"setName = "
						+ CnkiApplication.getInstance().getResources()
								.getString(id));
		tv1.setText(id);
		invalidateName();
	}

	public void setName(String name) {
		MyLog.v(TAG, "setName = " + name);
		tv1.setText(name);
		invalidateName();
	}
}
