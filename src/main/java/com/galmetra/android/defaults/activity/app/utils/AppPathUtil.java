/*
 * Returns named subdirectories under the app's external files directory, falls back to internal
 * storage when that directory is unavailable, and creates each one on first use.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录（在应用的外部文件目录下，取不到时用内部目录），目录不存在时创建
 */
public class AppPathUtil {

	private static File getDir(Context context, String name) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File getImageDiskCacheDir(Context context) {
		return getDir(context, "image");
	}

	public static File getObjectDiskCacheDir(Context context) {
		return getDir(context, "object");
	}

	public static File getDocumentCacheDir(Context context) {
		return getDir(context, "document");
	}

	public static File getDbCacheDir(Context context) {
		return getDir(context, "db");
	}

	/**
	 * 某门课程的下载目录
	 */
	public static File getCourseCacheDir(Context context, String courseId) {
		// courseId becomes a nested path segment, for example course/42 under the base directory,
		// and mkdirs creates both levels.
		return getDir(context, "course" + File.separator + courseId);
	}
}
