/*
 * Reads, writes and removes string values in one app-private preferences file, opened by name on
 * every call.
 */
package com.dormenex.pxb.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private static final String PXB_SHARED_PREFERENCES = "PXB_SHARED_PREFERENCES";

    public static String getString(Context context, String key) {
        // Mode 0 is MODE_PRIVATE. Missing keys return an empty string rather than null.
        SharedPreferences prefs = context.getSharedPreferences("PXB_SHARED_PREFERENCES", 0);
        return prefs.getString(key, "");
    }

    @SuppressLint({"ApplySharedPref"})
    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("PXB_SHARED_PREFERENCES", 0);
        // commit writes synchronously on the calling thread; the lint suppression covers that
        // choice.
        prefs.edit().putString(key, value).commit();
    }

    public static boolean remove(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("PXB_SHARED_PREFERENCES", 0);
        // Returns whether the write succeeded.
        return prefs.edit().remove(key).commit();
    }
}
