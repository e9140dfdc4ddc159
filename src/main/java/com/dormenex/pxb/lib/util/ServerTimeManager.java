/*
 * Estimates current server time from one synced pair of server time and device elapsed time. The
 * pair is kept in static fields, so every caller shares it.
 */
package com.dormenex.pxb.lib.util;

import android.os.SystemClock;

public class ServerTimeManager {
    private static long lastServerTime;
    private static long lastElapsedRealtime;

    public ServerTimeManager() {
    }

    public static long getServerTime() {
        // Adds elapsed time since the sync. A sync at server 1000000 and elapsed 5000, read at
        // elapsed 8000, gives 1003000. Before any sync both fields are zero.
        return lastServerTime + (SystemClock.elapsedRealtime() - lastElapsedRealtime);
    }

    public static long getServerTime2Seconds() {
        // Integer division drops the milliseconds.
        return getServerTime() / 1000L;
    }

    public static void syncServerTime(long serverTime, long localRealTime) {
        lastServerTime = serverTime;
        lastElapsedRealtime = localRealTime;
    }
}
