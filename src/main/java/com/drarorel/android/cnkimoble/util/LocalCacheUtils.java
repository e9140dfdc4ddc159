/*
 * Stores and reads bitmaps as PNG files in the image cache folder, with each file named by
 * MD5Encoder.encode of its key. The overloads without a url use the fixed key user_head, which
 * gives a single head-image slot. Reads return null when no usable file exists.
 */
package com.drarorel.android.cnkimoble.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片的本地缓存（CnkiMobile/image 下）：按 url 的 MD5 命名；不带 url 的为用户头像
 */
public class LocalCacheUtils {

    private static final String HEAD_IMAGE = "user_head";

    private static File fileFor(String key) {
        // getImageCacheDir creates the cache folder if needed before the file is named.
        return new File(FileUtil.getImageCacheDir(), MD5Encoder.encode(key));
    }

    public static Bitmap getBitmapFromLocal() {
        return getBitmapFromLocal(HEAD_IMAGE);
    }

    /**
     * 缓存的图片；没有时返回 null
     */
    public static Bitmap getBitmapFromLocal(String url) {
        File file = fileFor(url);
        // decodeFile also returns null for a file that is not a readable image, so callers see the
        // same null as for a miss.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void putBitmapToLocal(Bitmap bitmap) {
        putBitmapToLocal(HEAD_IMAGE, bitmap);
    }

    public static void putBitmapToLocal(Bitmap bitmap, String url) {
        // This overload only swaps the argument order, and both forms end in
        // putBitmapToLocal(String, Bitmap).
        putBitmapToLocal(url, bitmap);
    }

    public static void putBitmapToLocal(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileFor(url));
            // PNG is lossless, so the quality value 100 is ignored, and FileOutputStream replaces
            // any earlier file with the same name.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Write failures are only logged, and the caller gets no signal.
            MyLog.v("LocalCacheUtils", "put " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
