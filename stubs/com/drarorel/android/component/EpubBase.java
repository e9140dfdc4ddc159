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

    public void init(android.content.Context context, java.util.List<String> fontPathList, int logLevel) {
    }

    public void setKey(byte[] key) {
    }

    public void enableDefaultHyperlinkColor(boolean enable) {
    }

    public boolean createThumbnail(String fileName, int width, int height, String outFileName) {
        return false;
    }

    /** The opened book, or null when it cannot be opened. */
    public Object open(String path) {
        return null;
    }

    public boolean bookIsOk(Object book) {
        return false;
    }

    public int getRightsErrorCode(Object book) {
        return 0;
    }

    public android.content.Intent newIntent(android.app.Activity activity, Object book, String notePath) {
        return null;
    }

    public android.content.Intent newIntentEx(android.app.Activity activity, Object book, String notePath,
                                              String extra, Object extraObject) {
        return null;
    }
}
