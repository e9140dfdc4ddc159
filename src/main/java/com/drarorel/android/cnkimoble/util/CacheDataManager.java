/*
 * Measures and clears the app's internal cache directory and, when external storage reports
 * MEDIA_MOUNTED, its external cache directory too. getTotalCacheSize sums file lengths recursively
 * through getFolderSize and turns the byte total into a short unit string with getFormatSize.
 * clearAllCache hands each directory to the recursive deleteDir.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheDataManager {
    //清除缓存
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Returns false for null; a non-directory is deleted as a file. It stops at the first child that fails, leaving
     * the remaining siblings in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // A directory is removed only after all its children, so clearAllCache deletes the
            // cache directories themselves, not just their contents.
            return dir.delete();
        } else {
            return dir != null && dir.delete();
        }
    }

    //计算缓存的大小
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // Any exception here is caught and the sum so far is returned, so a null external cache
        // directory counts as 0 despite the throws clause. Examples are listFiles returning null
        // for a plain file, or a null argument.
        try {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getFolderSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //格式化单位
    public static String getFormatSize(double size) {
        // Divides by 1024 per step and uses the first unit whose value is below 1024, rounded half
        // up to two places. For example, 1536 gives "1.50K", 5242880 gives "5.00M", and anything
        // under 1024 gives "0K".
        double kiloBype = size / 1024;
        if (kiloBype < 1) {
            return "0K";
        }
        double megoByte = kiloBype / 1024;
        if (megoByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloBype));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }
        double gigaByte = megoByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megoByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "T";
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }
}
