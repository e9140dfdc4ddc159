/*
 * Thin wrapper over android.util.Log that drops every message while the static DEBUG flag is
 * false; the flag is mutable, so it can be switched at run time.
 */
package com.elretec.video.util;

/**
 * 日志工具：只在调试开关打开时输出到android.util.Log
 */
public class Log {

    private static final String TAG = "elretec";

    /** 调试开关 */
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    /**
     * The one-argument form logs under the fixed elretec tag.
     */
    public static void e(String msg) {
        if (DEBUG) {
            android.util.Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }
}
