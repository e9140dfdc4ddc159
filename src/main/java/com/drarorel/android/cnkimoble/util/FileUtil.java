/*
 * Locates the app's folders under external storage and reads or writes whole files as bytes or
 * text. Each path getter calls mkdirs first, so the folder is created on demand. getRootFilePath
 * and getImageCacheDir end with a separator, while getDeviceInfoDir does not. readFile and
 * fileToString share readAll and return null when reading fails.
 */
package com.drarorel.android.cnkimoble.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 阅读器在外部存储 CnkiMobile 目录下的文件：设备信息、图片缓存等，以及文本文件的读写
 */
public class FileUtil {

    public static String getRootFilePath() {
        File root = new File(Environment.getExternalStorageDirectory(), "CnkiMobile");
        // mkdirs runs on every call and simply returns false when the folder already exists.
        root.mkdirs();
        return root.getAbsolutePath() + File.separator;
    }

    public static String getDeviceInfoDir() {
        File dir = new File(getRootFilePath(), "device");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImageCacheDir() {
        File dir = new File(getRootFilePath(), "image");
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly to the returned path.
        return dir.getAbsolutePath() + File.separator;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KB at a time until the stream ends, holding the whole content in memory.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * 文件的文本内容（UTF-8）；读不出时返回 null
     */
    public static String readFile(File file) {
        return fileToString(file, "UTF-8");
    }

    public static boolean writeFile(String path, String content) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Missing parent folders are created first, and a bare file name has no parent, so it
            // skips this step.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // Null content writes an empty file, and an existing file is overwritten rather than
            // appended to.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            // Failures come back as false instead of an exception, and the stream is still closed
            // in finally.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static String fileToString(File file, String charset) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // A charset name Java does not know throws UnsupportedEncodingException, which is an
            // IOException and so yields null.
            return new String(readAll(in), charset);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
