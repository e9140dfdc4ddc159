package com.dormenex.pxb.lib.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The module's star rating bar: five stars in steps of a half.
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5f);
    }
}
