/*
 * Text holding both ideographs and letters counts as Chinese, not English, and digits or
 * punctuation alone count as neither.
 */
package com.drarorel.android.cnkimoble.util;

import java.util.regex.Pattern;

/**
 * 检索词是中文还是英文
 */
public class EnJudgeUtils {

    /**
     * 含有汉字
     */
    public static boolean isChinese(String text) {
        return text != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
    }

    /**
     * 不含汉字且含有英文字母
     */
    public static boolean isEnglish(String text) {
        return text != null && !isChinese(text) && Pattern.compile("[A-Za-z]").matcher(text).find();
    }
}
