/*
 * Wraps common screen actions: short and long toasts, a centered short toast, starting an activity
 * by its class, and handing a URL to whatever app handles ACTION_VIEW.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 页面常用操作：提示、跳转、下载
 */
public class ActivityUtils {

	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 屏幕中间显示的短提示
	 */
	public static void showMiddleShortToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showMiddleShortToast(Context context, int resId) {
		// Resolves the resource to text first, because the centered variant works on a String.
		showMiddleShortToast(context, context.getString(resId));
	}

	public static void startActivity(Context context, Class<? extends Activity> activityClass) {
		// Pass an Activity here: the Intent carries no FLAG_ACTIVITY_NEW_TASK, which Android
		// requires when starting from other contexts.
		context.startActivity(new Intent(context, activityClass));
	}

	/**
	 * 交给浏览器下载文件
	 */
	public static void downloadFile(Context context, String url) {
		// Uri.parse accepts any string; if no installed app handles this VIEW intent,
		// startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
