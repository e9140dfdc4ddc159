package com.elretec.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * 字体工具类
 */
public class CTextUtils {

    /**
     * 获取带下划线 字体颜色 字体加粗 的text
     * @param text 文本
     * @param textColor 颜色资源id
     * @return 带样式的文本
     */
    public static CharSequence  getRedBoldUnderline(Context cx, String text, int textColor){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(cx.getResources().getColor(textColor)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 获取带下划线 字体颜色 字体加粗 的text
     * 下划线和颜色只作用于 start 开始、长度为 end 的部分，加粗作用于整个文本
     * @param text 文本
     * @param textColor 颜色资源id
     * @param start 起始位置
     * @param end 长度
     * @return 带样式的文本
     */
    public static CharSequence  getRedBoldUnderline(Context cx, String text, int textColor,int start,int end){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), start, start+end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(cx.getResources().getColor(textColor)), start, start+end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
