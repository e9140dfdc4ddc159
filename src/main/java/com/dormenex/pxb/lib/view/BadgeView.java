/*
 * A TextView styled as a count badge, with a red rounded background and centred white text, set in
 * code so that both constructors get it.
 */
package com.dormenex.pxb.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red round badge holding a count.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable shape = new GradientDrawable();
        // 100 pixels is more than half of a small badge's height, so its ends come out fully
        // round.
        shape.setCornerRadius(100);
        shape.setColor(Color.RED);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
