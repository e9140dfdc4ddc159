/*
 * Stand-in for the reader component library (com.drarorel.android.component, the EPUB/HTML reading
 * engine with its text-to-speech and text selection), which no registry serves. The engine is not
 * rebuilt: this plain stand-in lets the HTML reader (component.webview) run without it.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A toolbar laid over the reading view: show places it at (left, top), hide takes it away. */
public class MyPopupWindow extends LinearLayout {

    public MyPopupWindow(Context context) {
        super(context);
    }

    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int left, int top) {
        setX(left);
        setY(top);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
