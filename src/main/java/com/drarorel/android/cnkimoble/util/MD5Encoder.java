/*
 * Hashes the text's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters; null is hashed as the empty string.
 */
package com.drarorel.android.cnkimoble.util;

import java.security.MessageDigest;

/**
 * 文本的 MD5（32 位小写十六进制），数据库按用户名命名时使用
 */
public class MD5Encoder {

    public static String encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
                // "ff" and not as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
