/*
 * Decodes Base64 text into raw bytes using Android's Base64 with default flags.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.util.Base64;

/**
 * Base64解码
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
