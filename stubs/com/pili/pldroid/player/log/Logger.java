/*
 * Stand-in for PLDroidPlayer's Logger (the Qiniu player SDK, which no registry serves): Android's log.
 */
package com.pili.pldroid.player.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
