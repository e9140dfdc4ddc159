/*
 * Formats a millisecond count as player time. Integer division drops milliseconds below a whole
 * second.
 */
package com.galmetra.android.defaults.activity.els.util;

import java.util.Locale;

/**
 * 播放器工具：把毫秒数格式化为播放时间（分:秒，满一小时为时:分:秒）
 */
public class ElsPlayUtil {

    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        // For example, 65,000 ms gives 01:05. 3,725,000 ms is 3725 s, which takes the hour branch
        // and gives 1:02:05.
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
