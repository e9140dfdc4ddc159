package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout for tags that may be taken out of one layout and put into another (the followed
 * and the other meetings), so children are added and removed at any time.
 */
public class ScrollFlowLayout extends FlowLayout {
    public ScrollFlowLayout(Context context) {
        super(context);
    }

    public ScrollFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
