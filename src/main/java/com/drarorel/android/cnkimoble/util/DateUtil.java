/*
 * Converts between millisecond or second timestamps and the FORMAT1 and FORMAT2 texts, and builds
 * relative labels for the last three days. Every call creates its own SimpleDateFormat with
 * Locale.CHINA, so the methods share no formatter state and all of them use the device's default
 * time zone.
 */
package com.drarorel.android.cnkimoble.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式：Format1 为 yyyy-MM-dd HH:mm:ss，Format2 为 yyyy-MM-dd。时间戳默认为毫秒。
 */
public class DateUtil {

    public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT2 = "yyyy-MM-dd";

    /**
     * A fresh instance is made per call because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static long getCurrentTimeBySystem() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeBySystemAsSecond() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getCurrDayAsFormat1() {
        return getStrAsFormat1(System.currentTimeMillis());
    }

    public static String getStrAsFormat1(long millis) {
        return format(FORMAT1).format(new Date(millis));
    }

    public static String getStrAsFormat1FromSecond(long second) {
        // Seconds are scaled to milliseconds, so 1500 becomes 1500000.
        return getStrAsFormat1(second * 1000);
    }

    public static String getAsFormat2(long millis) {
        return format(FORMAT2).format(new Date(millis));
    }

    /**
     * Format1 串的毫秒数；为空或无法解析时为 0
     */
    public static long getTimeFromFormat1(String time) {
        return parse(time, FORMAT1);
    }

    public static long getTimeAsSecondFromFormat1(String time) {
        // Integer division drops the milliseconds, and unparsable input yields 0 seconds.
        return parse(time, FORMAT1) / 1000;
    }

    public static long getTimeAsSecondFromFormat2(String time) {
        return parse(time, FORMAT2) / 1000;
    }

    private static long parse(String time, String pattern) {
        // Null or blank text gives 0, and the text is trimmed before parsing, so surrounding
        // spaces are accepted.
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        try {
            return format(pattern).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 近三天的时间显示：今天只显示时间，昨天、前天显示“昨天”“前天”加时间，更早的显示日期。
     * type 为 2 时更早的时间也带上时分。
     */
    public static String getThreeDayFormatString(long millis, int type) {
        // Midnight today in the default time zone anchors the three buckets.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // The buckets compare against midnight minus whole days. With midnight at M, a time at M -
        // 1 h shows 昨天, one at M - 25 h shows 前天, and one at M - 49 h falls through to a date; any
        // time at or after M, future times included, shows only HH:mm.
        long day = 24L * 3600 * 1000;
        String hm = format("HH:mm").format(new Date(millis));
        if (millis >= startOfToday) {
            return hm;
        } else if (millis >= startOfToday - day) {
            return "昨天 " + hm;
        } else if (millis >= startOfToday - 2 * day) {
            return "前天 " + hm;
        }
        // type 2 adds hours and minutes, and any other type shows only the date.
        return type == 2 ? format("yyyy-MM-dd HH:mm").format(new Date(millis)) : getAsFormat2(millis);
    }
}
