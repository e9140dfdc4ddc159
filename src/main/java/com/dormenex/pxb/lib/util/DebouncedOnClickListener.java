/*
 * Click listener that passes a click on to onDebouncedClick only when enough time has passed since
 * the previous click on the same view. It keeps one timestamp per view in a weak map, so a single
 * instance can serve several views.
 */
package com.dormenex.pxb.lib.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedOnClickListener implements View.OnClickListener {
    private final long minimumIntervalMillis;
    /**
     * Weak keys let views be garbage collected while they are still entries in the map.
     */
    private Map<View, Long> lastClickMap;

    public DebouncedOnClickListener(long minimumIntervalMillis) {
        this.minimumIntervalMillis = minimumIntervalMillis;
        this.lastClickMap = new WeakHashMap<>();
    }

    public abstract void onDebouncedClick(View view);

    public void onClick(View view) {
        Long previousClickTimestamp = this.lastClickMap.get(view);
        long currentTimestamp = SystemClock.uptimeMillis();
        // Every click updates the stamp, even a suppressed one. With a 500 ms interval, clicks at
        // 0, 300 and 700 fire only at 0, because 700 - 300 = 400.
        this.lastClickMap.put(view, currentTimestamp);
        if (previousClickTimestamp == null || Math.abs(currentTimestamp - previousClickTimestamp) > this.minimumIntervalMillis) {
            this.onDebouncedClick(view);
        }

    }
}
