/*
 * Gives a TextView a GradientDrawable background built from four style attributes: corner radius,
 * stroke colour, stroke width and background colour. They are read once in the constructor, and
 * updateBgColor rebuilds the background when the colour changes. BootstrapButton reuses the stroke
 * width and radius through the getters.
 */
package com.dormenex.pxb.lib.bootstrap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dormenex.pxb.lib.R;

@SuppressLint("AppCompatCustomView")
public class BootstrapLabel extends TextView {

    private int bgColor;
    private int cornersPx;
    private int strokeColor;
    protected int strokeWidth;

    public BootstrapLabel(Context context) {
        this(context, null);
    }

    public BootstrapLabel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BootstrapLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise(context, attrs);
        // Runs after the TextView constructor, so any background that constructor set from
        // android:background is replaced by the gradient.
        updateBootstrapState();
    }

    private void initialise(Context context, AttributeSet attrs) {

        // No defStyleAttr is passed here, so theme defaults given through the constructor do not
        // reach these four values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BootstrapLabel);

        try {

            cornersPx = a.getDimensionPixelSize(R.styleable.BootstrapLabel_bootstrap_roundedCorners, 0);

            strokeColor = a.getColor(R.styleable.BootstrapLabel_bootstrap_strokeColor, 0);
            strokeWidth = a.getDimensionPixelSize(R.styleable.BootstrapLabel_bootstrap_strokeWidth, 0);

            bgColor = a.getColor(R.styleable.BootstrapLabel_android_background, 0);

        } finally {
            a.recycle();
        }
    }

    protected int cornersPx() {
        return cornersPx;
    }

    public int strokeWidth() {
        return strokeWidth;
    }

    public void updateBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        updateBootstrapState();
    }

    public void updateBootstrapState() {

        // Zero leaves parts out: there is no stroke unless width and colour are both non-zero, and
        // no rounding unless the radius is positive. Corner position stays 0, so all four corners
        // round.
        DrawableParams params =
                new DrawableParams.Builder()
                        .color(bgColor)
                        .strokeColor(strokeColor)
                        .strokeWidth(strokeWidth)
                        .cornerRadius(cornersPx)
                        .build();

        setBackground(DrawableFactory.makeGradientDrawable(params));

    }
}
