/*
 * Computes a file's MD5 as lowercase hex and deletes a file or a whole directory tree; both return
 * quietly for null or missing input.
 */
package com.drarorel.android.cnkimoble.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件的 MD5 与递归删除
 */
public class FileInformation {

    public static String getFileMd5(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }

    /**
     * 文件内容的 MD5（小写十六进制）；文件不存在或读不出时返回 null
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            // Reading in 8 KB chunks keeps large files from being loaded into memory at once.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // "ff", and %02x pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public static void RecursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be listed, hence the check before
            // the loop.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    RecursionDeleteFile(child);
                }
            }
        }
        // Children are removed first because File.delete does not remove a non-empty directory.
        file.delete();
    }
}
