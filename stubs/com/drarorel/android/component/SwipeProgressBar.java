/*
 * Stand-in for the reader component library's SwipeProgressBar (com.drarorel.android.component, the
 * EPUB/HTML reading engine's views), which no registry serves: a thin bar that runs while a long job
 * (the reader's text search) works. Here a plain indeterminate horizontal progress bar, shown from
 * start() until stop().
 */
package com.drarorel.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SwipeProgressBar extends ProgressBar {

    public SwipeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
        setVisibility(INVISIBLE);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(INVISIBLE);
    }
}
