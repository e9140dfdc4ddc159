/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as hex.
 */
package com.galmetra.android.defaults.activity.app.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class MD5GeneratorUtil {

	/**
	 * 32位小写十六进制MD5
	 */
	public static String getHexMD5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a signed byte into 0-255, so -1 prints as "ff" and not
				// with a sign; the 16 digest bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			// Any failure, including a null source, is rethrown as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
