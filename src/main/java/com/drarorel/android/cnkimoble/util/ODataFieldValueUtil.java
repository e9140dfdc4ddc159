/*
 * Removes every '#' and '$' from a field value and turns null or empty input into "". For example,
 * "a#b$c" becomes "abc".
 */
package com.drarorel.android.cnkimoble.util;

import android.text.TextUtils;

public class ODataFieldValueUtil {

    /**
     *获取字段内容中正确的内容
     * 1、因为有的字段中会有特殊符号，需要进行去除
     * 2、有的内容为空,直接填充空字符
     */
    public static String getValidText(String text){
        // Null and "" both return "", so callers never get null back.
        if(TextUtils.isEmpty(text)){
            return "";
        }
        text = text.replace("#","");
        text = text.replace("$","");

        return text;
    }
}
