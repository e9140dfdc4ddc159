/*
 * A tab item built as a RelativeLayout holding one centred, single-line TextView created in code,
 * with setters for its text, colour, size, compound icons and the tab background. initText stores
 * an index next to the label so callers can read it back through getmIndex. Padding is applied
 * through a posted Runnable, so it takes effect only after construction has returned.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FrameTabItemView extends RelativeLayout {
	private Context mContext;
	/**
	 * Set only by initText; stays 0 until then.
	 */
	private int mIndex;
	private TextView frameText;//自定义布局中的文字显示

	public TextView getframeTextView() {
		return frameText;
	}

	public int getmIndex() {
		return mIndex;
	}

	public FrameTabItemView(Context context) {
		this(context, null);
	}

	public FrameTabItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FrameTabItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 初始化数据
	 *
	 * @param index 索引
	 * @param value 显示内容
	 */
	public void initText(int index, String value) {
		mIndex = index;
		frameText.setText(value);
	}

	/**
	 * 自定义布局初始化
	 */
	private void init() {
		frameText = new TextView(mContext);
		frameText.setBackgroundColor(Color.TRANSPARENT);
		frameText.setGravity(Gravity.CENTER);
		frameText.setSingleLine();
		LayoutParams tabTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Wrap-content and centred, so the text sits in the middle of whatever size the tab is
		// given.
		tabTextParams.addRule(CENTER_IN_PARENT);

		final int left = ViewUtils.dip2px(mContext, 18.0F);
		final int right = ViewUtils.dip2px(mContext, 18.0F);
		final int top = ViewUtils.dip2px(mContext, 12.0F);
		final int bottom = ViewUtils.dip2px(mContext, 12.0F);
		addView(frameText, tabTextParams);
		// The padding goes on the tab itself, not the text, and is deferred to the view's message
		// queue; a setPadding call a caller makes right after construction is therefore replaced
		// when this runnable runs.
		post(new Runnable() {
			@Override
			public void run() {
				setPadding(left, top, right, bottom);
			}
		});

	}

	/**
	 * set tab icon
	 */
	public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Each non-null drawable gets bounds from its intrinsic size passed through
		// ViewUtils.scale, because setCompoundDrawables draws with whatever bounds a drawable
		// already has; null sides stay empty.
		if (left != null) {
			left.setBounds(0, 0, ViewUtils.scale(mContext, left.getIntrinsicWidth()), ViewUtils.scale(mContext, left.getIntrinsicHeight()));
		}
		if (top != null) {
			top.setBounds(0, 0, ViewUtils.scale(mContext, top.getIntrinsicWidth()), ViewUtils.scale(mContext, top.getIntrinsicHeight()));
		}
		if (right != null) {
			right.setBounds(0, 0, ViewUtils.scale(mContext, right.getIntrinsicWidth()), ViewUtils.scale(mContext, right.getIntrinsicHeight()));
		}
		if (bottom != null) {
			bottom.setBounds(0, 0, ViewUtils.scale(mContext, bottom.getIntrinsicWidth()), ViewUtils.scale(mContext, bottom.getIntrinsicHeight()));
		}
		frameText.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * set tab icon with the given size (dips)
	 */
	public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom, int sizeWidth, int sizeHeight) {
		// All four sides share one box, so sizeWidth 24 and sizeHeight 24 give every supplied icon
		// the same bounds from ViewUtils.dip2px(24).
		if (left != null) {
			left.setBounds(0, 0, ViewUtils.dip2px(mContext, sizeWidth), ViewUtils.dip2px(mContext, sizeHeight));
		}
		if (top != null) {
			top.setBounds(0, 0, ViewUtils.dip2px(mContext, sizeWidth), ViewUtils.dip2px(mContext, sizeHeight));
		}
		if (right != null) {
			right.setBounds(0, 0, ViewUtils.dip2px(mContext, sizeWidth), ViewUtils.dip2px(mContext, sizeHeight));
		}
		if (bottom != null) {
			bottom.setBounds(0, 0, ViewUtils.dip2px(mContext, sizeWidth), ViewUtils.dip2px(mContext, sizeHeight));
		}
		// Only this overload sets the icon-to-text gap; the other one leaves the TextView's
		// current gap.
		frameText.setCompoundDrawablePadding(ViewUtils.dip2px(mContext, 1.0F));
		frameText.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * set tab text color
	 */
	public void setTabTextColor(int color) {
		frameText.setTextColor(color);
	}

	/**
	 * set tab text with int size (sp)
	 */
	public void setTabTextSize(int size) {
		// The unit is fixed to scaled pixels, so 14 means 14sp and follows the user's font scale.
		frameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * does nothing
	 */
	public void setTabTextSize(int unit, int size) {

	}


	/**
	 * set tab background drawable
	 */
	public void setTabBackgroundResource(int tabRes) {
		// Applies to the whole tab, not the inner TextView, whose background stays transparent.
		setBackgroundResource(tabRes);
	}

	/**
	 * set tab background drawble
	 */
	@SuppressWarnings("deprecation")
	public void setTabBackgroundDrawable(Drawable tabDrawable) {
		setBackgroundDrawable(tabDrawable);
	}

}
