/*
 * Reads two localized strings and turns a null string into an empty one.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

public class CommonTextUtil {
	public static String getIssueString(Context context) {
		return context.getResources().getString(R.string.qi);
	}

	public static String getYearString(Context context) {
		return context.getResources().getString(R.string.year);
	}

	/**
	 * Only null becomes ""; an empty or any other string is returned unchanged.
	 */
	public static String ignoreEmpty(String text) {
		if (text == null) {
			text = "";
		}
		return text;
	}
}
