/*
 * Converts between dp and pixels using the display density and sets text sizes in sp; scale is the
 * same conversion as dip2px.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * dp 与 px 的换算，以及按 sp 设置字号
 */
public class ViewUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 7 dp at density
		// 1.5 gives 10.5 + 0.5, cast to 11.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Unlike dip2px, the result is not rounded.
		return pxValue / scale;
	}

	/**
	 * 按屏幕密度缩放设计尺寸（dp）为像素
	 */
	public static int scale(Context context, float value) {
		return dip2px(context, value);
	}

	public static void setTextSize(TextView view, float sp) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}
}
