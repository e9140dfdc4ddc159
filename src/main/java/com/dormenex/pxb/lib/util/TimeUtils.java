/*
 * Parses and formats dates in the GMT+8 zone. It also computes the start of a day in that zone
 * from epoch seconds. Two methods reuse one static Calendar and overwrite its time on each call.
 * The other methods build a new formatter each time.
 */
package com.dormenex.pxb.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Shared state: getTodayInMillis and the long-argument convertToDateStr both set its time
     * before reading it.
     */
    private static Calendar mCalendar = Calendar.getInstance();

    static {
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Uses the default locale, so patterns with month or day names depend on the device language.
     */
    public static Date convertToDateStr(String date, String mode) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(mode);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.parse(date);
    }

    private static SimpleDateFormat formatDate(String mode, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(mode, locale);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format;
    }

    public static long getTodayInMillis(long serverTimeSeconds) {
        // Input is epoch seconds, multiplied by 1000 for the calendar. Hour, minute and second are
        // then zeroed in GMT+8.
        mCalendar.setTimeInMillis(serverTimeSeconds * 1000);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    public static Date convertToDateStr(String date, String mode, Locale locale) throws ParseException {

        // A parsed zone in the text, such as from the pattern letter z, takes precedence over the
        // formatter's GMT+8 default.
        return formatDate(mode, locale).parse(date);
    }


    public static String convertToDateStr(long serverTimeSeconds, String mode) {
        // Converts seconds to milliseconds, then formats in GMT+8 with the device locale.
        mCalendar.setTimeInMillis(serverTimeSeconds * 1000);
        return formatDate(mode, Locale.getDefault()).format(mCalendar.getTime());
    }
}
