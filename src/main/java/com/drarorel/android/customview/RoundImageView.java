/*
 * Clips the ImageView's normal drawing to the largest circle centred in the view, rebuilt on every
 * draw so it follows size changes.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按视图的内切圆裁剪
 */
public class RoundImageView extends ImageView {

    /**
     * Reused and reset on each draw to avoid allocating a Path per frame.
     */
    private final Path mClip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200x100 view gives radius 50 centred at (100, 50), so the circle fits the shorter
        // side.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // save and restore keep the circular clip from applying to anything drawn on the canvas
        // after this view.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
