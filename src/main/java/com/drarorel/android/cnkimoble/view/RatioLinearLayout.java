/*
 * LinearLayout that forces its height to its width times mRatio, or, when mRatio is 0, to the
 * incoming height size. It reads the same WHRatioImageView_ratio attribute as RatioImageView, but
 * the default here is 0.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarorel.android.cnkimobile.R;

/**
 * @Description 按宽度比例设置高度的LinearLayout，mRatio为0时使用原高度
 */

public class RatioLinearLayout extends LinearLayout {

    private static final float defaultRatio=0;
    /**
     * Exactly 0 selects the height-based branch in onMeasure.
     */
    private float mRatio=defaultRatio;

    public RatioLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wModel = MeasureSpec.getMode(widthMeasureSpec);
        int hModel = MeasureSpec.getMode(heightMeasureSpec);

        final int sw = MeasureSpec.getSize(widthMeasureSpec)-getPaddingLeft()-getPaddingRight();
        final int sh = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

        // With ratio 0 the exact height is the incoming height size minus vertical padding, so 300
        // with 10px top and bottom gives 280. Otherwise it is the width minus horizontal padding
        // times the ratio, rounded, so width 360 with no padding and ratio 0.75 gives 270.
        int wmSpec = MeasureSpec.makeMeasureSpec(mRatio==defaultRatio ? sh : (int) (sw*mRatio+0.5f), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, wmSpec);
    }

    public RatioLinearLayout(Context context, float mRatio) {
        super(context);
        this.mRatio = mRatio;
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.WHRatioImageView);
        mRatio = typedArray.getFloat(R.styleable.WHRatioImageView_ratio,defaultRatio);
        typedArray.recycle();
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.WHRatioImageView);
        mRatio = typedArray.getFloat(R.styleable.WHRatioImageView_ratio,defaultRatio);
        typedArray.recycle();
    }
}
