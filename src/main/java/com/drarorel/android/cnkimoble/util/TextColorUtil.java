/*
 * Builds one styled string from three parts and treats a null part as empty.
 */
package com.drarorel.android.cnkimoble.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 前缀 + 高亮文本 + 后缀，高亮部分着 color 色
 */
public class TextColorUtil {

    public static CharSequence createHighlightText(String prefix, String highlight, String suffix, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(prefix == null ? "" : prefix);
        int start = sb.length();
        sb.append(highlight == null ? "" : highlight);
        // The span covers only the highlight. With prefix "ab" and highlight "cd" it runs from 2
        // to 4, and because it is exclusive it does not grow onto the suffix appended next.
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(suffix == null ? "" : suffix);
        return sb;
    }
}
