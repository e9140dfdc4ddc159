/*
 * Stores and reads simple values in one private preferences file of the application, with one
 * overload per type. On a read, the static type of the default value chooses the overload, and so
 * the stored type that is read. Every call opens the file through the application instance, so
 * that instance must exist before any call.
 */
package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.MainApplication;

/**
 * @Description: 应用的SharedPreferences存取，值的类型由默认值决定
 */
public class TbcSharedpreferences {

	/**
	 * Renaming this file leaves everything saved under the old name unreachable.
	 */
	private static final String NAME = "tbc_shared_preferences";

	/**
	 * Android caches preferences objects by name, so calling this on each access reuses the same
	 * object.
	 */
	private static SharedPreferences getPreferences() {
		return MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void save(String key, String value) {
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// following get already sees the new value.
		getPreferences().edit().putString(key, value).apply();
	}

	public static void save(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static void save(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static void save(String key, long value) {
		getPreferences().edit().putLong(key, value).apply();
	}

	public static String get(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static Boolean get(String key, Boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	/**
	 * get("k", 0) binds to this overload and get("k", 0L) to the Long one; reading a key that was
	 * saved with another type throws ClassCastException.
	 */
	public static Integer get(String key, Integer defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static Long get(String key, Long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).apply();
	}
}
