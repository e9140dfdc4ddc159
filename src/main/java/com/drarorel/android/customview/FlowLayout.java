package com.drarorel.android.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping-row layout of the search pages (scholar tags, translations, related words): rows
 * of children, a new row when the next one would pass the right edge (see the reader's
 * cnkimoble.view.FlowLayout, which does the work).
 */
public class FlowLayout extends com.drarorel.android.cnkimoble.view.FlowLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
