/*
 * Provides one tab cell: a horizontal LinearLayout that centres a single-line TextView and
 * remembers the tab's position. The owning strip writes the label and index through initText,
 * reads the index back when the cell is clicked, and restyles the text through the setters here.
 * init also prepares a small hidden ImageView with the red-point background, sized and offset
 * through ViewUtils.scale.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class RedPointTabItemView extends LinearLayout {
    private ImageView imageView;
    private TextView mTextView;
    private Context mContext;
    /**
     * Tab position set by initText; it is 0 until then.
     */
    private int mIndex;

    /**
     * Runs from the three-argument constructor after mContext is assigned, because every child
     * view is built from that context.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textViewParams.gravity = Gravity.CENTER;
        mTextView.setFocusable(true);
        // Long labels stay on one line instead of wrapping.
        mTextView.setSingleLine();
        mTextView.setPadding(10, 0, 10, 0);
        imageView = new ImageView(mContext);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                ViewUtils.scale(mContext, 10.0F),
                ViewUtils.scale(mContext, 10.0F));
        imageViewParams.topMargin = ViewUtils.scale(mContext, 15.0F);
        imageView.setBackgroundResource(R.drawable.redpoint);
        // Created hidden; only the TextView is added to this layout below.
        imageView.setVisibility(GONE);
        this.addView(mTextView, textViewParams);
    }

    public TextView getmTextView() {
        return mTextView;
    }

    /**
     * Sets the label and the index together; the strip calls this once per cell while building it.
     */
    public void initText(int index, String text) {
        this.mIndex = index;
        this.mTextView.setText(text);
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setTabTextSize(int size) {
        ViewUtils.setTextSize(mTextView, size);
    }

    public void setTabTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            // setCompoundDrawables draws each drawable with the bounds it already has. So every
            // non-null drawable first gets bounds from its intrinsic size passed through
            // ViewUtils.scale; null sides stay empty.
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
        // Drawables go on the TextView, not on this layout, so they sit around the label itself.
        mTextView.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTabBackgroundDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public void setTabBackgroundResource(int resid) {
        setBackgroundResource(resid);
    }

    /**
     * Both shorter constructors chain to the three-argument one, which runs init.
     */
    public RedPointTabItemView(Context context) {
        this(context, null);
    }

    public RedPointTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

}
