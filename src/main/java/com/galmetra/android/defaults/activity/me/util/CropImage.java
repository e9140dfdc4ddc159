/*
 * Turns the square drawn by CropImageView into a bitmap and writes it out as a PNG. Call crop
 * first: it hands the source bitmap to both this object and the view. cropAndSave then maps the
 * view's frame into bitmap pixels and cuts that region out, sending show and remove progress
 * messages on the handler before and after. saveToLocal writes any bitmap to the image cache
 * directory and returns its path.
 */
package com.galmetra.android.defaults.activity.me.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.me.ui.MeCropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：在CropImageView上裁出选中的正方形区域并存为本地图片。
 * 处理中通过handler发送MeCropImageActivity.SHOW_PROGRESS / REMOVE_PROGRESS。
 */
public class CropImage {

    private Activity mActivity;
    private CropImageView mCropImageView;
    private Handler mHandler;
    private Bitmap mBitmap;

    public CropImage(Activity activity, CropImageView cropImageView, Handler handler) {
        this.mActivity = activity;
        this.mCropImageView = cropImageView;
        this.mHandler = handler;
    }

    /** 开始裁剪这张图片：裁剪框放在图片中间 */
    public void crop(Bitmap bitmap) {
        this.mBitmap = bitmap;
        mCropImageView.setImageBitmapResetBase(bitmap, true);
    }

    /** 按裁剪框裁出图片 */
    public Bitmap cropAndSave() {
        // Before crop has been called there is nothing to cut, and no progress message is sent.
        if (mBitmap == null) {
            return null;
        }
        mHandler.sendEmptyMessage(MeCropImageActivity.SHOW_PROGRESS);
        RectF r = mCropImageView.getCropRectInBitmap();
        Bitmap cropped;
        // A rect narrower or shorter than one pixel falls back to the whole source bitmap, so
        // createBitmap is never called with a zero size. This includes the empty RectF the view
        // returns when it has no laid-out image.
        if (r.width() < 1 || r.height() < 1) {
            cropped = mBitmap;
        } else {
            // Coordinates are truncated to int; for example, a rect from 10.7 to 110.7 gives x 10
            // and width 100.
            cropped = Bitmap.createBitmap(mBitmap, (int) r.left, (int) r.top, (int) r.width(), (int) r.height());
        }
        mHandler.sendEmptyMessage(MeCropImageActivity.REMOVE_PROGRESS);
        return cropped;
    }

    /**
     * 存到图片缓存目录，文件名为当前时间
     * @return 保存的文件路径，失败时为null
     */
    public String saveToLocal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The file is named by the current time in milliseconds, with a .png extension.
        File file = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
