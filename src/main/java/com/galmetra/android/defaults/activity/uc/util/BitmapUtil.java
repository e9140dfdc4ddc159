/*
 * Turns a bitmap upright by the rotation read from its photo file, and decodes drawable resources
 * into bitmaps.
 */
package com.galmetra.android.defaults.activity.uc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.galmetra.android.mc.util.BitmapUtils;

/**
 * 图片旋转和读取
 */
public class BitmapUtil {

    /**
     * 按照片exif中记录的角度把图片转正
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, String path) {
        return rotateBitmapByDegree(bitmap, BitmapUtils.readPictureDegree(path));
    }

    /**
     * A null bitmap or a 0 angle returns the same instance. Otherwise the method returns a new
     * filtered bitmap; for example, 90 turns 400x300 into 300x400. The source bitmap is not
     * recycled.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmapFromRes(Context context, int resId) {
        // Returns null if the resource cannot be decoded.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
