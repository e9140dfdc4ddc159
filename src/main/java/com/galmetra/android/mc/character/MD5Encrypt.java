/*
 * Hashes the UTF-8 bytes of content with MD5 and writes each of the 16 digest bytes as two
 * uppercase hex digits, giving 32 chars. A null content throws NullPointerException.
 */
package com.galmetra.android.mc.character;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * @Description: MD5摘要
 */
public class MD5Encrypt {

	/**
	 * @Description: 返回32位大写十六进制MD5
	 */
	public static String getMD5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(Charset.forName("UTF-8")));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02X", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
