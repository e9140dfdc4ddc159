/*
 * Prepares images for upload and display. compressImage first decodes the file downsampled toward
 * 480x800, then rotates it with BitmapUtil. It re-encodes the result as JPEG at quality 40 and
 * returns the bytes as an in-memory stream. bitmapToBase64 separately encodes a Bitmap as JPEG at
 * quality 60 and then as Base64 text.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.galmetra.android.defaults.activity.uc.util.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompressUtil {

	/**
	 * 将Bitmap转换成Base64字节编码
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		// Returns null for a null bitmap or an IOException. Base64.DEFAULT inserts line breaks
		// into long output.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
				baos.flush();
				baos.close();
				byte[] bitmapByte = baos.toByteArray();
				result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Example: a 1080x1920 source against 480x800 gives heightRatio round(2.4)=2 and widthRatio
	 * round(2.25)=2, so the result is 2. A 400x600 source fits both limits and gives 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 动态压缩
	 * 
	 * @param filePaths
	 * @return
	 */
	public static InputStream compressImage(String filePaths) {

		/**
		 * 需考虑角度的问题
		 */
		Bitmap image = getSmallBitmap(filePaths);
		image = BitmapUtil.rotateBitmapByDegree(image, filePaths);
		// The output is always JPEG at quality 40, whatever the source format was.
		ByteArrayOutputStream output = new ByteArrayOutputStream();// 新建一个用于存储字节数组的ByteArrayOutputStream
		image.compress(Bitmap.CompressFormat.JPEG, 40, output);// 在image.compress方法中，不对PNG格式的图片有效，对JPEG格式图片有效。会压缩比例。
		/**
		 * 此处创建字节数组输入流对字节缓冲区取出bitmap。
		 */
		ByteArrayInputStream input = new ByteArrayInputStream( // 将刚才压缩后的字节缓冲数组取出
				output.toByteArray());
		// The whole compressed image is held in memory and is read by the upload code as the part
		// data.
		return input;
	}

	public static Bitmap getSmallBitmap(String filePath) { 
		final BitmapFactory.Options options = new BitmapFactory.Options(); 
		// The first decode only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(filePath, options); 

		// Calculate inSampleSize
		final int reqWidth = 480;
		final int reqHeight = 800;
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight); 

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false; 
		// The second decode loads pixels at the sample size from calculateInSampleSize.
		return BitmapFactory.decodeFile(filePath, options); 
	} 
	

}
