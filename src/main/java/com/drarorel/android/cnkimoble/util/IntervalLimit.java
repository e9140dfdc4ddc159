/*
 * Throttles actions to one per 500 ms. isRunAbleCmpLast allows the first action, then only once
 * 500 ms have passed since the last startRunAbleCmpLast call.
 */
package com.drarorel.android.cnkimoble.util;

public class IntervalLimit {
    private boolean isStartRunAbleCmpLast = false;
    private long mLastTimeMillis = 0;

    public boolean isRunAbleCmpLast() {
        if (!isStartRunAbleCmpLast) {
            return true;
        } else {
            return System.currentTimeMillis() - mLastTimeMillis >= 500;
        }
    }

    public void startRunAbleCmpLast() {
        isStartRunAbleCmpLast = true;
        mLastTimeMillis = System.currentTimeMillis();
    }
}
