/*
 * Hashes a string with MD5 and returns it as lowercase hex. It returns an empty string for null or
 * empty input, or when MD5 is unavailable.
 */
package com.galmetra.android.defaults.activity.square.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static String md5(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			/** 指定加密算法类型 **/
			MessageDigest digest = MessageDigest.getInstance("MD5");
			/** 将需要加密的内容转换为byte[]，然后进行加密 **/
			byte[] result = digest.digest(str.getBytes());
			StringBuffer sb = new StringBuffer();
			/**
			 * HEX编码
			 */
			for (byte b : result) {
				// Masking maps the signed byte to 0–255, and a one-digit hex value gets a leading
				// zero. So -1 gives "ff" and 10 gives "0a", and the 16 digest bytes always make 32
				// characters.
				int number = b & 0xff;
				String hex = Integer.toHexString(number);
				if (hex.length() == 1) {
					sb.append("0" + hex);
				} else {
					sb.append(hex);
				}
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}
