/*
 * Reads facts about the running app: its version name and code from the package manager, with
 * fallbacks when the lookup fails, its package name, and the name of the current process, found by
 * matching its pid.
 */
package com.galmetra.android.mc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * @Description: 应用信息工具类
 */
public class AppInfoUtil {

	/**
	 * Flags 0 asks only for the basic package info; a failed lookup yields null, which each caller
	 * here turns into a fallback.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * @Description: 版本名，取不到时为""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A missing package info and a missing version name both give "", so callers never receive
		// null.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * @Description: 版本号，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * @Description: 当前进程名，取不到时为null
	 */
	public static String getCurProcessName(Context context) {
		// This pid is the key used to pick the current process out of the running-process list.
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null || manager.getRunningAppProcesses() == null) {
			return null;
		}
		// The first entry whose pid matches supplies the name.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}
}
