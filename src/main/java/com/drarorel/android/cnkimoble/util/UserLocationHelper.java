/*
 * Reads MainActivity's static latitude and longitude and turns each into text, or into "" when the
 * value is not valid.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.activity.MainActivity;

/**
 * 用户位置（MainActivity 的定位结果）：-1000 表示尚未定位
 */
public class UserLocationHelper {

    private static final double UNKNOWN = -1000;

    public static boolean isLocationLatitudeValid() {
        // A latitude is valid only if it is not the -1000 marker and lies within ±90; 91 is
        // rejected, and so is NaN, which fails the range test.
        return MainActivity.mLatitude != UNKNOWN && Math.abs(MainActivity.mLatitude) <= 90;
    }

    public static boolean isLocationLongitudeValid() {
        return MainActivity.mLongitude != UNKNOWN && Math.abs(MainActivity.mLongitude) <= 180;
    }

    /**
     * 纬度文本；未定位时为 ""
     */
    public static String getLatitude() {
        return isLocationLatitudeValid() ? String.valueOf(MainActivity.mLatitude) : "";
    }

    public static String getLongitude() {
        return isLocationLongitudeValid() ? String.valueOf(MainActivity.mLongitude) : "";
    }
}
