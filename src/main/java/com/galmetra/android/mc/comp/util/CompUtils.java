/*
 * Decides whether a touch point falls inside the view it was delivered to, with the edges counted
 * as inside.
 */
package com.galmetra.android.mc.comp.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * @Description: 组件工具类
 */
public class CompUtils {

	/**
	 * @Description: 抬起点是否仍在控件范围内（是则算作一次点击）
	 */
	public static boolean isClick(MotionEvent event, View view) {
		float x = event.getX();
		float y = event.getY();
		// The event's x and y are relative to the view, so a 100×40 view accepts x=100, y=40 but
		// rejects x=-1 or x=100.5.
		return x >= 0 && y >= 0 && x <= view.getWidth() && y <= view.getHeight();
	}
}
