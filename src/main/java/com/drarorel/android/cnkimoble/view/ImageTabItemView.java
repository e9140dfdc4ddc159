/*
 * Builds one tab cell: a centred single-line title with an arrow image pinned to the right edge
 * and vertically centred. The tab strip stores each cell's position with initText, reads it back
 * on a tap, and turns the arrow on, off or to a new image.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ImageTabItemView extends RelativeLayout {
	private Context mContext;
	private TextView mTextView;
	private ImageView mIv;
	/**
	 * Set by initText and read by the strip's click listener to find which tab was tapped.
	 */
	private int mIndex;

	public ImageTabItemView(Context context) {
		this(context, null);
	}

	public ImageTabItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageTabItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		mTextView = new TextView(mContext);
		mTextView.setGravity(Gravity.CENTER);
		LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		layoutParams1.addRule(CENTER_IN_PARENT);
		mIv = new ImageView(mContext);

		// The arrow box is 15 by 25 units and sits 10 units from the right edge, with a 140-unit
		// left margin; all sizes are converted through ViewUtils.scale.
		LayoutParams layoutParams2 = new LayoutParams(ViewUtils.scale(mContext, 15f),
				ViewUtils.scale(mContext, 25f));
		layoutParams2.addRule(ALIGN_PARENT_RIGHT);
		layoutParams2.addRule(CENTER_VERTICAL);
		layoutParams2.rightMargin = ViewUtils.scale(mContext, 10f);
		layoutParams2.leftMargin = ViewUtils.scale(mContext, 140f);

		mTextView.setFocusable(true);
		mTextView.setPadding(0, 0, 0, 0);
		mTextView.setSingleLine();

		addView(mTextView, layoutParams1);
		addView(mIv, layoutParams2);
	}

	public void initText(int index, String text) {
		mIndex = index;
		mTextView.setText(text);
	}

	/**
	 * 设置控件背景Drawable
	 * 
	 * @param d
	 */
	public void setTabBackgroundDrawable(Drawable d) {
		setBackgroundDrawable(d);
	}

	/**
	 * 设置控件背景Resource
	 * 
	 * @param resid
	 */
	public void setTabBackgroundResource(int resid) {
		setBackgroundResource(resid);
	}

	/**
	 * 设置图标
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (left != null) {
			// setCompoundDrawables draws each drawable inside the bounds it already has, so every
			// non-null drawable is given bounds scaled from its own intrinsic size; null sides
			// stay empty.
			left.setBounds(0, 0, ViewUtils.scale(mContext, left.getIntrinsicWidth()),
					ViewUtils.scale(mContext, left.getIntrinsicHeight()));
		}
		if (top != null) {
			top.setBounds(0, 0, ViewUtils.scale(mContext, top.getIntrinsicWidth()),
					ViewUtils.scale(mContext, top.getIntrinsicHeight()));
		}
		if (right != null) {
			right.setBounds(0, 0, ViewUtils.scale(mContext, right.getIntrinsicWidth()),
					ViewUtils.scale(mContext, right.getIntrinsicHeight()));
		}
		if (bottom != null) {
			bottom.setBounds(0, 0, ViewUtils.scale(mContext, bottom.getIntrinsicWidth()),
					ViewUtils.scale(mContext, bottom.getIntrinsicHeight()));
		}
		mTextView.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * 设置标题字体颜色
	 * 
	 * @param color
	 */
	public void setTabTextColor(int color) {
		mTextView.setTextColor(color);
	}

	/**
	 * 设置标题字体大小
	 * 
	 * @param size
	 */
	public void setTabTextSize(int size) {
		// The size is applied through ViewUtils.setTextSize, which decides how the number is read.
		ViewUtils.setTextSize(mTextView, size);
	}

	public int getmIndex() {
		return mIndex;
	}

	public TextView getmTextView() {
		return mTextView;
	}

	/**
	 * 设置旁边IV
	 * 
	 * @param res
	 */
	public void setTabIV(int res) {
		// The image is set as the arrow view's background, so it is stretched to fill the arrow
		// box.
		mIv.setBackgroundResource(res);
	}

	public void setTabIV(Drawable d) {
		mIv.setBackgroundDrawable(d);
	}

	public void setIVVisible() {
		mIv.setVisibility(View.VISIBLE);
	}

	public void setIVGone() {
		// INVISIBLE keeps the arrow's space in the layout, so hiding it never shifts the title.
		mIv.setVisibility(View.INVISIBLE);
	}

}
