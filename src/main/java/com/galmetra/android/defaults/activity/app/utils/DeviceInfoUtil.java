/*
 * Static helpers that turn Android settings, build constants and the screen configuration into
 * plain strings: the ANDROID_ID, manufacturer plus model, the OS release, and a pad-or-phone
 * label.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtil {

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 设备型号，如"Xiaomi MI 6"
	 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getPhoneOsVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/**
	 * 终端类型：平板为"pad"，否则为"phone"
	 */
	public static String getClientType(Context context) {
		// screenLayout packs several fields together, and masking keeps only the size bucket, so
		// both LARGE and XLARGE screens count as pad.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
	}
}
