/*
 * Stand-in for the Umeng push SDK (com.umeng.message, which no registry serves): push is a
 * service that is not rebuilt; nothing arrives from a server, and these are the plain types
 * through which the app handles a message that is handed to it.
 * The SDK's log: writes to the Android log.
 */
package com.umeng.message.common;

import android.util.Log;

public class UmLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
