/*
 * Stand-in for the reader component library (com.drarorel.android.component, the EPUB/HTML reading
 * engine with its text-to-speech and text selection), which no registry serves. The engine is not
 * rebuilt: this plain stand-in lets the HTML reader (component.webview) run without it.
 */
package com.drarorel.android.component;

/** The EPUB engine; none is loaded here, so getInstance gives null and no custom fonts are used. */
public class EpubBase {
    private static EpubBase sInstance;

    public static EpubBase getInstance() {
        return sInstance;
    }

    public String getFontPath() {
        return null;
    }
}
