/*
 * Formats and parses dates with SimpleDateFormat patterns, and the constants below cover the
 * common layouts. Every method builds a new SimpleDateFormat on each call rather than sharing one,
 * so no formatter state is shared between callers or threads. Formatting uses the default locale
 * and time zone. Only the String-to-Date parser fixes an English locale and strict parsing, and
 * after() builds on it. Each method handles parse failure its own way: it returns null, falls back
 * to the current date, or returns false.
 */
package com.galmetra.android.mc.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述: 日期类通用方法
 */
public class DateUtil {

    public static final String YYYY_MM_DD_HH_MM_SS_24h = "yyyy-MM-dd HH:mm:ss";

    /**
     * hh is the 12-hour hour field, so an afternoon hour of 13 prints as 01.
     */
    public static final String YYYY_MM_DD_HH_MM_SS_12h = "yyyy-MM-dd hh:mm:ss";

    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    public static final String YYYY_MM_DD_POINT = "yyyy.MM.dd";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    /**
     * 获取昨天日期
     *
     * @param format 格式化模式
     * @return 昨天的日期
     */
    public static String getYesterdayDate(final String format) {
        final Calendar cal = Calendar.getInstance();
        // Subtracting a day through Calendar rolls over month and year boundaries, so the first of
        // a month yields the last day of the previous month.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        final SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(cal.getTime());
    }

    /**
     * 获取当前日期
     *
     * @return yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getCurrentDate(YYYY_MM_DD);
    }

    /**
     * 返回当前时间
     *
     * @return yyyy-MM-dd hh:mm:ss
     */
    public static String getCurrentTime() {
        return getCurrentDate(YYYY_MM_DD_HH_MM_SS_12h);
    }

    /**
     * 格式化日期显示方法
     *
     * @param date
     * @param patten
     * @return date为空则返回null
     */
    public static String formatDate(final Date date, final String patten) {
        // A null pattern also returns null, before the SimpleDateFormat constructor is reached.
        if (date == null || patten == null) {
            return null;
        }
        return new SimpleDateFormat(patten).format(date);
    }

    /**
     * 将毫秒数格式化输出
     *
     * @param mills 毫秒数
     * @param pattern 格式化模式
     * @return String
     */
    public static String formatDate(final long mills, final String pattern) {
        final DateFormat dateFormat = new SimpleDateFormat(pattern);

        // DateFormat.format(Object) accepts a Number as milliseconds since the epoch, so boxing
        // the long lets it be formatted directly.
        return dateFormat.format(Long.valueOf(mills));
    }

    /**
     * 获取当前日期
     *
     * @return String
     */
    public static String getCurrentDate(final String patten) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 0);
        final SimpleDateFormat fmt = new SimpleDateFormat(patten);
        return fmt.format(cal.getTime());
    }

    /**
     * 判断当前日期是否在某个日期之后
     *
     * @param strDate yyyy-MM-dd HH:mm:ss
     * @return boolean
     */
    public static boolean after(final String strDate) {
        boolean flag = false;
        final Date adjustDate = formatDate(strDate, YYYY_MM_DD_HH_MM_SS_24h);
        // Returns true when the parsed moment is strictly earlier than now; an unparseable string
        // gives null and so false.
        if (adjustDate != null && adjustDate.before(new Date())) {
            flag = true;
        }
        return flag;
    }

    /**
     * 按给定格式将字符串转为date
     *
     * @param strDate 日期字符串
     * @param format 格式化模式
     * @return Date
     */
    public static Date formatDate(final String strDate, final String format) {
        Date startTime = null;
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over, and the English locale keeps month and day names independent of the device
        // language.
        DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setLenient(false);
        try {
            startTime = sdf.parse(strDate);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        // A parse failure is printed and swallowed, so callers receive null.
        return startTime == null ? null : new Date(startTime.getTime());
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的字符串转为yyyy-MM-dd，解析失败时取当前日期
     *
     * @param strDate yyyy-MM-dd HH:mm:ss
     * @return yyyy-MM-dd
     */
    public static String getYyyyMmDd(final String strDate) {
        Date startTime = null;
        // Unlike formatDate(String, String), this parser stays lenient, so out-of-range fields
        // roll over. Catching Exception also sends null or malformed input to today's date.
        DateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_24h);
        try {
            startTime = sdf.parse(strDate);
        } catch (final Exception e) {
            startTime = new Date();
        }
        sdf = new SimpleDateFormat(YYYY_MM_DD);
        return sdf.format(startTime);
    }

    /**
     * 获取持续时间，12小时计时
     *
     * @param startDate 开始日期
     * @param endDate 截止日期
     * @return String
     */
    public static String formatDuration12H(final Date startDate, final Date endDate) {

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                YYYY_MM_DD_HH_MM_SS_12h);
        // Both ends share one formatter and are joined by a tilde, giving start~end.
        return simpleDateFormat.format(startDate) + "~"
                + simpleDateFormat.format(endDate);
    }

    /**
     * 日期区间转字符串，只保留年月日
     *
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return String
     */
    public static String formatDurationYMD(final Date startDate, final Date endDate) {

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD);
        return simpleDateFormat.format(startDate) + "~"
                + simpleDateFormat.format(endDate);
    }

    /**
     * 日期转字符串，24 小时计时
     *
     * @param startDate 开始日期
     * @param endDate 截止日期
     * @return String
     */
    public static String formatDuration24H(final Date startDate, final Date endDate) {

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                YYYY_MM_DD_HH_MM_SS_24h);
        return simpleDateFormat.format(startDate) + "~"
                + simpleDateFormat.format(endDate);
    }

    /**
     * 校验日期格式
     *
     * @param s 校验的日期
     * @param dateFormat 格式
     * @return 符合格式的 true
     */
    public static boolean isDateFormat(final String s, final String dateFormat) {
        if (s != null) {
            final SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            formatter.setLenient(false);
            try {
                // The non-lenient parse is the actual check, and the re-formatted string is
                // discarded. DateFormat.parse(String) need not consume the whole input, so
                // trailing text after a valid date still passes.
                formatter.format(formatter.parse(s));
                return true;
            } catch (final ParseException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 返回文字描述的日期
     *
     * @param date Date
     * @return String
     */
    public static String formatDateSpace(Date date) {

        if (date == null) {
            return "未知时间";
        }

        // A date in the future gives a negative count and falls into the first branch.
        long time = date.getTime();
        // 秒
        long millisecond = (System.currentTimeMillis() - time) / 1000;

        if (millisecond <= 0) {
            return "刚刚";
        } else if (millisecond < 60) {
            return millisecond + "秒前";
        } else if (millisecond > 0 && millisecond <= 3600) {
            // 60 to 3600 seconds map to 1 to 60 minutes, so exactly one hour reads 60分钟前.
            return millisecond / 60 + "分钟前";
        } else if (millisecond > 3600 && millisecond <= 3600 * 24) {
            // Up to 86400 seconds reads in whole hours; for example, 7300 gives 2小时前.
            return millisecond / 3600 + "小时前";
        } else {

            // Beyond a day the count becomes whole days: 90000 seconds gives 1天前, and 10 or more
            // days switch to the yyyy-MM-dd date.
            millisecond = millisecond / (3600 * 24);

            if (millisecond >= 10) {
                return formatDate(date, YYYY_MM_DD);
            }
            return millisecond + "天前";
        }
    }

    /**
     * 返回小时分钟格式的时间
     *
     * @param seconds 秒数
     * @return String
     */
    public static String getFormatTimeFromSeconds(int seconds) {
        // 5400 gives 1小时30分钟, and leftover seconds are dropped.
        int hour = seconds / 3600;
        int leftMinute = (seconds % 3600) / 60;
        return hour + "小时" + leftMinute + "分钟";

    }
}
