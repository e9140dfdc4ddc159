/*
 * Row of page-indicator dots. initPoint adds one ImageView per page and marks the current index
 * with the selected drawable. setCurrIndex later swaps drawables so that only the chosen dot shows
 * as selected. Both methods assume every child is an ImageView.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarorel.android.cnkimobile.R;

/**
 * @Description 轮播图下面小点集合
 */

public class PointView extends LinearLayout {

    private Context mContext;
    private int mResIdNormal,mResIdSelected;
    private int mMargin;

    public PointView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all constructors; the margin of 14 is in pixels, because layout-param margins are
     * pixel values.
     */
    private void init(Context context){
        mContext = context;
        mResIdNormal = R.drawable.ic_point_normal;
        mResIdSelected = R.drawable.ic_point_selected;
        mMargin = 14;
    }

    public PointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置总共有多少个点
     * @param count 点的个数
     * @param currIndex 当前位置索引
     */
    public void initPoint(int count, int currIndex){
        // Existing children are kept, so new dots add to any already present. Only the left margin
        // is set, which both spaces and indents the dots; if currIndex is outside 0..count-1, no
        // dot starts selected.
        for (int i=0;i<count;i++){
            ImageView iv = new ImageView(mContext);
            LayoutParams params =
                    new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            //设置边距
            params.leftMargin = mMargin;
            params.topMargin = mMargin;
            params.bottomMargin = mMargin;
            params.gravity = Gravity.CENTER;
            iv.setLayoutParams(params);
            if (i == currIndex)iv.setBackgroundResource(mResIdSelected);
            else iv.setBackgroundResource(mResIdNormal);
            this.addView(iv);
        }
    }

    /**
     * 设置当前选中的小点
     */
    public void setCurrIndex(int index){
        int childCount = getChildCount();
        // An out-of-range index is ignored and the selection stays as it was; with 3 dots, index 3
        // changes nothing.
        if (index>=0&&index<childCount){
            for (int i=0;i<childCount;i++){
                ImageView iv = (ImageView) this.getChildAt(i);
                if (i == index)iv.setBackgroundResource(mResIdSelected);
                else iv.setBackgroundResource(mResIdNormal);
            }
        }
    }
}
