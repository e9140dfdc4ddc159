/*
 * Handles exceptions in two ways: one rethrows an exception wrapped in a RuntimeException after
 * logging it, the other turns an xUtils HttpException into a localized message for the user.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.res.Resources;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.lidroid.xutils.exception.HttpException;

public class ExcepUtil {
	/**
	 * While true, handleRuntimeException always throws; when false the exception is dropped.
	 */
	private static boolean flag = true;

	// 包装并抛出运行时异常
	 public static void handleRuntimeException(Exception e)
	 {
	 if (flag)
	 {
	 LogSuperUtil.i("theme_attention", e.toString());
	 throw new RuntimeException(e);
	 }
	 }

	// 客户端异常处理
	public static String parse(HttpException e) {
		// Matches text in e.toString(): UnknownHostException gives the no-network message,
		// "timeOut" or "Timeout" the timeout message, and null or anything else the
		// unknown-exception message.
		Resources res = CnkiApplication.getInstance().getResources();
		LogSuperUtil.i("error_parse", "exception=" + e);
		String errorMessage = res.getString(R.string.unknown_exception);
		if (e != null) {
			String string = e.toString();
			if (string != null) {
				if (string.contains("UnknownHostException")) {
					errorMessage = res.getString(R.string.no_network);
				} else if (string.contains("timeOut")) {
					errorMessage = res.getString(R.string.timeout);
				} else if (string.contains("Timeout")) {
					errorMessage = res.getString(R.string.timeout);
				}
			}
		}
		return errorMessage;
	}
}
