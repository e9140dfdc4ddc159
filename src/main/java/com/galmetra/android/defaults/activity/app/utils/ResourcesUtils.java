/*
 * Reads strings, colors, drawables and dimensions through the application instance, so callers
 * need no Context of their own; ContextCompat covers API differences for colors and drawables.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.galmetra.android.defaults.MainApplication;

/**
 * 资源读取工具类（使用应用的Context）
 */
public class ResourcesUtils {

	public static String getString(int resId) {
		return MainApplication.getInstance().getString(resId);
	}

	/**
	 * formatArgs fill the placeholders of the string resource in the same way as String.format.
	 */
	public static String getString(int resId, Object... formatArgs) {
		return MainApplication.getInstance().getString(resId, formatArgs);
	}

	public static int getColor(int resId) {
		return ContextCompat.getColor(MainApplication.getInstance(), resId);
	}

	public static Drawable getDrawable(int resId) {
		return ContextCompat.getDrawable(MainApplication.getInstance(), resId);
	}

	public static int getDimen(int resId) {
		// Returns whole pixels: the dimension is scaled for the screen density and rounded, and a
		// nonzero size is kept at 1 pixel or more.
		return MainApplication.getInstance().getResources().getDimensionPixelSize(resId);
	}
}
