/*
 * Answers questions about apps and the device: whether this app has open tasks, whether the screen
 * is large, whether a package is installed, and it launches a package through its launcher intent.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * 应用相关工具类
 */
public class ApplicationUtil {

	/**
	 * 本应用是否正在运行（有打开的页面任务）
	 */
	public static boolean isCurrentAppRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getAppTasks lists only this app's own tasks, so an empty list means no task of this app
		// is open.
		return manager != null && !manager.getAppTasks().isEmpty();
	}

	/**
	 * 是否平板（屏幕尺寸为large及以上）
	 */
	public static boolean isPad(Context context) {
		// Masking keeps only the size bits; LARGE and XLARGE both compare at or above the LARGE
		// constant, so both count as a pad.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 手机上是否装有该包名的应用
	 */
	public static boolean isExistApp(String packageName, Context context) {
		if (packageName == null) {
			return false;
		}
		try {
			// NameNotFoundException is how the package manager reports a missing package, so it
			// becomes false instead of being passed on.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开该包名的应用
	 */
	public static void openApp(String packageName, Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launchable activity yields null, and then nothing is started.
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
