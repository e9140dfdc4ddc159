/*
 * Adds the current session id and an entry code to a module link as query parameters.
 */
package com.galmetra.android.defaults.activity.app.utils;

import com.galmetra.android.defaults.MainApplication;

/**
 * 链接工具类
 */
public class LinkUtil {

	/**
	 * 给模块链接加上当前session和入口标识（如"SQUARE"、"push"），链接已带参数时用"&"连接
	 */
	public static String getFormatLink(String link, String entryCode) {
		// A null link returns null before the session is read.
		if (link == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(link);
		builder.append(link.contains("?") ? "&" : "?");
		builder.append("eln_session_id=").append(MainApplication.getSessionId());
		// entryCode is appended as given, without URL encoding, so a null appears as the text
		// "null".
		builder.append("&entryCode=").append(entryCode);
		return builder.toString();
	}
}
