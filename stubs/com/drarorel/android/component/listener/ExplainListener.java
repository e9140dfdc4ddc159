/*
 * Stand-in for the reader component library (com.drarorel.android.component, the EPUB/HTML reading
 * engine with its text-to-speech and text selection), which no registry serves. The engine is not
 * rebuilt: this plain stand-in lets the HTML reader (component.webview) run without it.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

/** Who handles "explain" on selected text; the app sets one, and none is set here. */
public abstract class ExplainListener {
    private static ExplainListener sInstance;

    public static ExplainListener getInstance() {
        return sInstance;
    }

    public static void setInstance(ExplainListener listener) {
        sInstance = listener;
    }

    public abstract void explain(Activity activity, View view, String text);
}
