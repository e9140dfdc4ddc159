package com.drarorel.android.cnkimoble.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 阅读器的通用工具：提示、尺寸换算、时间、校验等
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    public static void show(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int msg) {
        if (context == null) {
            return;
        }
        show(context, context.getString(msg));
    }

    /**
     * 只由数字和英文字母组成（非空）
     */
    public static boolean isNumberOrLetter(String text) {
        return text != null && Pattern.matches("[0-9A-Za-z]+", text);
    }

    /**
     * CPU 核数：/sys/devices/system/cpu 下的 cpuN 个数，读不到时取 Runtime 的处理器数
     */
    public static int getCPUcount() {
        try {
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });
            if (files != null && files.length > 0) {
                return files.length;
            }
        } catch (Exception e) {
            MyLog.v(TAG, "getCPUcount " + e.getMessage());
        }
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /**
     * Activity 仍可用（未结束、未销毁）
     */
    public static boolean isActivityExist(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }
}
