/*
 * Turns Base64 text in either the standard or the URL-safe alphabet back into a UTF-8 string; null
 * or undecodable input gives null.
 */
package com.drarorel.android.cnkimoble.util;

import android.util.Base64;

/**
 * 二维码与链接里的 Base64 文本（标准或 URL 安全写法）还原为 UTF-8 文本；无法解码时返回 null
 */
public class CustomBase64 {

    public static String decodeToString(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Mapping '-' and '_' to '+' and '/' lets one DEFAULT decode accept both alphabets.
            String normal = text.trim().replace('-', '+').replace('_', '/');
            return new String(Base64.decode(normal, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String base64DecodeToString(String text) {
        return decodeToString(text);
    }
}
