/*
 * A URLSpan that draws its link text without an underline.
 */
package com.drarorel.android.cnkimoble.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 不带下划线的链接
 */
public class URLSpanNoUnderline1 extends URLSpan {

    public URLSpanNoUnderline1(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the link styling first, so turning off the underline afterwards takes effect.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
