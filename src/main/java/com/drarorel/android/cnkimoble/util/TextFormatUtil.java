/*
 * Turns the marked text into HTML with CommonUtils.String2HtmlStyle, then renders it as a Spanned
 * with Html.fromHtml.
 */
package com.drarorel.android.cnkimoble.util;

import android.text.Html;
import android.text.Spanned;

/**
 * 列表中的文字格式
 */
public class TextFormatUtil {

    /**
     * 服务器以 ###词$$$ 标出的命中词显示为红色
     */
    public static Spanned formatMatchKey(String text) {
        return Html.fromHtml(CommonUtils.String2HtmlStyle(text));
    }
}
