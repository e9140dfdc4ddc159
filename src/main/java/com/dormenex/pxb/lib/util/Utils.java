package com.dormenex.pxb.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the module: empty checks, resources, text.
 */
public class Utils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private Utils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static String getString(Context context, @StringRes int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, @StringRes int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Option indexes as their letters in order: [2, 0] gives "AC". Null or empty gives "".
     */
    public static String listConvertToString(List<Integer> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            List<Integer> sorted = new java.util.ArrayList<>(list);
            java.util.Collections.sort(sorted);
            for (Integer index : sorted) {
                if (index != null) builder.append((char) ('A' + index));
            }
        }
        return builder.toString();
    }

    /**
     * Milliseconds as HH:mm:ss, e.g. 3723000 gives 01:02:03.
     */
    public static String millisecondToTimeString(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(java.util.Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Reads a file of the app's assets as UTF-8 text.
     */
    public static String getHtmlFromFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void startAnimation(View view, @AnimRes int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
    }

    /**
     * Milliseconds from the given time ("yyyy-MM-dd HH:mm:ss") until now: negative while it lies
     * ahead. Null or unreadable text gives -1.
     */
    public static long calcDuration4Millis(String time) {
        if (isEmpty(time)) {
            return -1;
        }
        try {
            java.util.Date date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).parse(time);
            return System.currentTimeMillis() - date.getTime();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * How many answer-sheet cells fit on one page: 6 a row, as many rows of 50dp as the screen
     * height leaves below the toolbar and the sheet's header (about 120dp); at least one row.
     */
    public static int calcCount4Page(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int rows = (int) ((height - 120 * density) / (50 * density));
        return Math.max(1, rows) * 6;
    }
}
