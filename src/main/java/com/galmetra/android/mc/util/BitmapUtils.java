/*
 * Turns a photo's EXIF orientation tag into a rotation in degrees, and rotates a bitmap by a given
 * angle. The two can be chained to turn a photo read from a file upright.
 */
package com.galmetra.android.mc.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * @Description: 图片工具类
 */
public class BitmapUtils {

	/**
	 * @Description: 读取照片exif中的旋转角度，读不到时为0
	 */
	public static int readPictureDegree(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL and so maps to 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations also land here and give 0.
			default:
				return 0;
			}
		} catch (Exception e) {
			// Any failure, such as an unreadable path, is treated as no rotation.
			return 0;
		}
	}

	/**
	 * @Description: 按角度旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// With nothing to rotate, the same instance comes back, so callers must not assume they
		// receive a new bitmap.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// A 90 or 270 degree turn swaps the output's width and height, so 400×300 becomes 300×400;
		// filtering is on to smooth the result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
