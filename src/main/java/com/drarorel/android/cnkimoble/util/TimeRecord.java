package com.drarorel.android.cnkimoble.util;

/**
 * Keeps the time of the last click that passed a detail screen's throttle (0 until one passes).
 */
public class TimeRecord {
    private long mTime = 0;

    /**
     * The current time in milliseconds.
     */
    public long time() {
        return System.currentTimeMillis();
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
