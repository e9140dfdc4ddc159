/*
 * Stand-in for xUtils3's LogUtil (shipped here under com.lidroid.xutils): logs through android.util.Log.
 */
package com.lidroid.xutils.common.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "xUtils";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
