/*
 * ImageView whose height is derived from its width times mRatio, set by a constructor or by the
 * WHRatioImageView_ratio attribute and defaulting to 1.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;

/**
 * @Description 百分比ImageView
 */

public class RatioImageView extends ImageView {

    private float mRatio = 1;

    public RatioImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wModel = MeasureSpec.getMode(widthMeasureSpec);
        int hModel = MeasureSpec.getMode(heightMeasureSpec);

        final int sw = MeasureSpec.getSize(widthMeasureSpec)-getPaddingLeft()-getPaddingRight();
        final int sh = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

        // Exact height = (available width minus horizontal padding) × ratio, rounded; width 400
        // with 10px padding on each side and ratio 0.5 gives (int)(190+0.5) = 190. The width spec
        // is passed on unchanged, so the width is measured normally.
        int wmSpec = MeasureSpec.makeMeasureSpec((int) (sw*mRatio+0.5f), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, wmSpec);
    }

    public RatioImageView(Context context, float mRatio) {
        super(context);
        this.mRatio = mRatio;
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.WHRatioImageView);
        mRatio = typedArray.getFloat(R.styleable.WHRatioImageView_ratio,1f);
        typedArray.recycle();
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.WHRatioImageView);
        mRatio = typedArray.getFloat(R.styleable.WHRatioImageView_ratio,1f);
        typedArray.recycle();
    }
}
