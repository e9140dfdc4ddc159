/*
 * Is a single tab: a vertical, centered LinearLayout holding one full-size TextView, plus the
 * position given by initText. ScrollTab creates one per label and styles it through these setters.
 * It reads getmIndex in its click handler and keeps getmTextView in its padding list.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabItemView extends LinearLayout {
    private TextView mTextView;//标题文本
    /**
     * Set by initText; it stays 0 until then, so a tab used before initText reports position 0.
     */
    private int mIndex;//标签下标
    private Context mContext;//上下文

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        // Must be assigned before init, which builds the TextView with it.
        this.mContext = mContext;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTextView.setFocusable(true);
        // This inner padding adds to the 20 px side padding ScrollTab sets on the tab itself, so
        // the text sits 30 px in from each edge.
        mTextView.setPadding(10, 0, 10, 0);
        addView(mTextView);
    }

    /**
     * 设置文本
     *
     * @param position
     * @param text
     */
    public void initText(int position, String text) {
        // Click handling reports this stored index, not the view's position in its parent.
        mIndex = position;
        mTextView.setText(text);
    }

    public int getmIndex() {
        return mIndex;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    /**
     * 设置tab字体的颜色
     *
     * @param color
     */
    public void setTabTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * 设置tab字体的大小
     *
     * @param size
     */
    public void setTabTextSize(int size) {
        // Delegates to ViewUtils.setTextSize, which decides the unit.
        ViewUtils.setTextSize(mTextView, size);
    }

    /**
     * 设置tab背景的颜色视图,分为三类，android:drawable="@drawable/测试图样"，
     * android:drawable="@android:color/holo_purple"
     * android:drawable="#FF001E8C"
     *
     * @param drawableId
     */
    public void setTabBackgroundDrawable(Drawable drawableId) {
        this.setBackgroundDrawable(drawableId);
    }

    public void setTabBackgroundResource(int drawableId) {
        this.setBackgroundResource(drawableId);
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
        // setCompoundDrawables draws each icon at its own bounds, so each non-null icon gets
        // bounds from its intrinsic size passed through ViewUtils.scale; without bounds an icon
        // would be drawn at zero size.
        if (left != null)
            left.setBounds(0, 0, ViewUtils.scale(mContext, left.getIntrinsicWidth()), ViewUtils.scale(mContext, left.getIntrinsicHeight()));
        if (top != null)
            top.setBounds(0, 0, ViewUtils.scale(mContext, top.getIntrinsicWidth()), ViewUtils.scale(mContext, top.getIntrinsicHeight()));
        if (right != null)
            right.setBounds(0, 0, ViewUtils.scale(mContext, right.getIntrinsicWidth()), ViewUtils.scale(mContext, right.getIntrinsicHeight()));
        if (bottom != null)
            bottom.setBounds(0, 0, ViewUtils.scale(mContext, bottom.getIntrinsicWidth()), ViewUtils.scale(mContext, bottom.getIntrinsicHeight()));
        mTextView.setCompoundDrawables(left, top, right, bottom);//设置参数顺序：LEFT, TOP, RIGHT, BOTTOM
    }

}
