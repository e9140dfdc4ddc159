/*
 * Thin wrappers over android.util.Log that write debug and error messages under one fixed tag,
 * unless the caller passes its own tag.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

	private static final String TAG = "CloudStudy";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String message, Throwable e) {
		Log.e(TAG, message, e);
	}

	/**
	 * Same as error: it logs at error level with the throwable's stack trace.
	 */
	public static void e(String message, Throwable e) {
		Log.e(TAG, message, e);
	}
}
