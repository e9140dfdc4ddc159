/*
 * Stand-in for the reader component library (com.drarorel.android.component, the EPUB/HTML reading
 * engine with its text-to-speech and text selection), which no registry serves. The engine is not
 * rebuilt: this plain stand-in lets the HTML reader (component.webview) run without it.
 */
package com.drarorel.android.component;

import android.app.Activity;

/** The base of the component's reading screens. */
public class ActivityBase extends Activity {
}
