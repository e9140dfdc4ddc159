/*
 * Stand-in for the Umeng share SDK's log (com.umeng.socialize, which no registry serves):
 * Android's log.
 */
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
