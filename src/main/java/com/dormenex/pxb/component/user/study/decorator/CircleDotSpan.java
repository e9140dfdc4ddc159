/*
 * Draws small filled dots under a line of text as its background. Type 1 draws one dot in the blue
 * color, type 2 draws one in red, and type 3 draws a blue and a red dot side by side. The paint's
 * color is restored after drawing, and anti-aliasing is switched on.
 */
package com.dormenex.pxb.component.user.study.decorator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.text.style.LineBackgroundSpan;

public class CircleDotSpan implements LineBackgroundSpan {

    /**
     * Dot radius in pixels. It also sets the vertical offset: each dot's center sits one radius
     * below the line's bottom, so the top of the dot touches that bottom.
     */
    private int radius;
    private @ColorInt
    final int blue = Color.parseColor("#698df6");
    private @ColorInt final int red = Color.parseColor("#fd5353");
    private int type;
    /**
     * @param radius 半径
     * @param type 1 表示学 2 表示考试 3 表示学和考试
     */
    public CircleDotSpan(int type,int radius) {
        this.type = type;
        this.radius = radius;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        int oldColor = paint.getColor();
        paint.setAntiAlias(true);
        // A type other than 1, 2 or 3 draws nothing.
        switch (type){
            case 1:
                paint.setColor(blue);
                canvas.drawCircle((left+right)/2,bottom+radius,this.radius,paint);
                break;
            case 2:
                paint.setColor(red);
                canvas.drawCircle((left+right)/2,bottom+radius,this.radius,paint);
                break;
            case 3:
                paint.setColor(blue);
                // Type 3 moves each dot two radii off the horizontal center. With left 0, right 40
                // and radius 4, the centers fall at x 12 and 28, leaving a gap of 8 between the
                // dots.
                canvas.drawCircle(((left+right)/2)-radius*2,bottom+radius,this.radius,paint);
                paint.setColor(red);
                canvas.drawCircle(((left+right)/2)+radius*2,bottom+radius,this.radius,paint);
                break;
        }
        paint.setColor(oldColor);
    }
}
