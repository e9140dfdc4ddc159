/*
 * Saves a decoded chat image and a small thumbnail under the current account's message image
 * folders on a background thread. The caller hands over the bitmap with setSourceBitmap before
 * start; run turns the URL into a file name, checks that both target paths resolve inside their
 * folders, and writes the full image once. BitmapUtil then shrinks that file into the thumbnail
 * folder at most 140 dp on each side.
 */
package com.drarorel.android.cnkimoble.message;

import android.graphics.Bitmap;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.BitmapUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MessageImageDownloadThread extends Thread {
    private String mStrDownloadDir;
    private String mStrThumbnailDir;
    private String mStrUrl;
    private Bitmap mSourceBitmap;

    public MessageImageDownloadThread(String url) {
        super();
        mStrUrl = url;
        mStrDownloadDir = MainActivity.getMyCnkiAccount().getUserMessageImgDownloadDir();
        mStrThumbnailDir = MainActivity.getMyCnkiAccount().getUserMessageImgThumbnailDir();
    }

    /**
     * Chooses the encoder from the file extension: ".jpg" gives JPEG, and ".png" or any other
     * ending, ".jpeg" included, gives PNG.
     */
    private Bitmap.CompressFormat getFormat(String filename) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        if (filename.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (filename.endsWith(".jpg")) {
            format = Bitmap.CompressFormat.JPEG;
        }
        return format;
    }

    @Override
    public void run() {
        String urlSuffix;
        urlSuffix = MessageUtil.parsePicName(mStrUrl);
        // A URL with no "=" yields no file name, so nothing is saved.
        if (urlSuffix == null) {
            return;
        }
        String formatPicName = MessageUtil.getFormatPicName(urlSuffix);
        if (formatPicName == null) {
            return;
        }
        File downloadImgFile = new File(mStrDownloadDir, formatPicName);
        // Both the full image path and the thumbnail path must resolve inside their folders, or
        // the thread saves neither.
        if (!isInsideDir(mStrDownloadDir, downloadImgFile)
                || !isInsideDir(mStrThumbnailDir, new File(mStrThumbnailDir, formatPicName))) {
            return;
        }
        // An existing download is left as it is, and its thumbnail is not rebuilt.
        if (!downloadImgFile.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(downloadImgFile);
                // Quality 100; PNG ignores this value. If setSourceBitmap was never called, this
                // throws and the catch below only logs it.
                mSourceBitmap.compress(getFormat(formatPicName), 100, out);
                out.flush();
                out.close();

                File halfSizeImgFile = new File(mStrThumbnailDir, formatPicName);
                int maxWidth = MessageUtil.dp2Px(140);
                int maxHeight = MessageUtil.dp2Px(140);
                // At density 2.0 the 140 dp limit becomes 280 px; the last argument is 20 * 1024 =
                // 20480.
                BitmapUtil.compressPicture(downloadImgFile.getAbsolutePath(), halfSizeImgFile.getAbsolutePath(), maxWidth, maxHeight, 20 * 1024);
            } catch (Exception e) {
                LogSuperUtil.i("message_chat", "url=" + mStrUrl + ",保存图片出错,e=" + e);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. With dir
     * "/a/b" the prefix is "/a/b/", so "/a/b/x.png" passes while "/a/bc/x.png" fails because of
     * the trailing separator. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir, ".").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.mSourceBitmap = sourceBitmap;
    }
}
