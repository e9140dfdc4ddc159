/*
 * Shrinks the text size until the measured text bounds fit the view width minus horizontal
 * padding, running that fit after each draw. The size only ever goes down, so text set later
 * starts from the already reduced size.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 *  支持自动大小文本
 */

public class AutoWidthTextView extends TextView {


    private Paint testPaint;
    private float cTextSize;

    public AutoWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refitText(String text, int textWidth) {
        // Skipped while the view has no width yet, as before its first layout.
        if (textWidth > 0) {
            testPaint = new Paint();
            testPaint.set(this.getPaint());
            int availableWidth = textWidth - this.getPaddingLeft()
                    - this.getPaddingRight();               //减去内边距
            float []len = new float[text.length()];
            Rect bounds = new Rect();

            testPaint.getTextBounds(text,0,text.length(),bounds);
            int t = bounds.width();
            cTextSize =this.getTextSize(); //通过setTextSize()调整这个值.
            // Steps down 1 px at a time and stops at 1 so the loop ends even if the text never
            // fits; e.g. text 300 px wide with 250 available keeps shrinking until its bounds are
            // 250 or less.
            while (t>availableWidth && cTextSize > 1) { //大循环，根据实际的宽度，逐step逐step的修改字体大小
                cTextSize -= 1; //减一
                testPaint.setTextSize(cTextSize);
                //重新计算宽度
                testPaint.getTextBounds(text,0,text.length(),bounds);
                t=bounds.width();
            }
            // Applied in pixels because getTextSize returns pixels; a changed size triggers
            // another layout and draw, where the fit runs again and finds the text already fits.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText(this.getText().toString(), this.getWidth());
    }
}
