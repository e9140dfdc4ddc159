/*
 * Converts dp to pixels and reads dimension resources and the screen size, all from the context's
 * resources and display metrics.
 */
package com.galmetra.android.mc.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * @Description: 尺寸与屏幕工具类
 */
public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		// The cast truncates: at density 1.5, 3 dp gives 4.5, which returns 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int getDimensionPixelSize(Context context, int dimenId) {
		// Unlike getDimension, this rounds to whole pixels and keeps any nonzero size at least 1
		// pixel.
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	public static float getDimension(Context context, int dimenId) {
		return context.getResources().getDimension(dimenId);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
