/*
 * Keeps string records in the private SharedPreferences file "cachedata", each write saved
 * synchronously with commit.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtil {

    public static void clearRecord(Context context, String str) {

        // Stores an empty string instead of removing the key, so getRecord returns "" whether the
        // key was cleared or never set.
        context.getSharedPreferences("cachedata", Context.MODE_PRIVATE).edit().putString(str, "").commit();
    }

    public static String getRecord(Context context, String str) {
        SharedPreferences sp = context.getSharedPreferences("cachedata", Context.MODE_PRIVATE);
        return sp.getString(str, "");
    }

    public static void putRecord(Context context, String str, String add) {
        context.getSharedPreferences("cachedata", Context.MODE_PRIVATE).edit().putString(str, add).commit();

    }
}
