/*
 * Splits a second count by integer division; for example, 3725 gives 1:02:05 and 125 gives 02:05.
 */
package com.galmetra.android.defaults.activity.qtk.util;

import java.util.Locale;

/**
 * 音频时长显示：秒数转成 mm:ss，一小时以上为 h:mm:ss
 */
public class TimeFormatUtil {

    public static String stringForTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
