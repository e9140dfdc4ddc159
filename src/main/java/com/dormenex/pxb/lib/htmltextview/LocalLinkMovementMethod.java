package com.dormenex.pxb.lib.htmltextview;

import android.text.method.LinkMovementMethod;

/**
 * Lets taps reach the clickable spans of a text (links, pictures).
 */
public class LocalLinkMovementMethod extends LinkMovementMethod {

    private static LocalLinkMovementMethod sInstance;

    public static LocalLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LocalLinkMovementMethod();
        }
        return sInstance;
    }
}
