/*
 * Joins the string forms of a collection's items with a separator.
 */
package com.elretec.video.util;

import java.util.Collection;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 用分隔符连接各项，如 [a, b] 与 "," 得 "a,b"；空集合得 ""
     */
    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Items go through StringBuilder.append(Object), so a null item becomes the text null; a
        // null collection throws NullPointerException.
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }
}
