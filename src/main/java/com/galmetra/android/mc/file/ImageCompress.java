package com.galmetra.android.mc.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * @Description: 图片压缩
 */
public class ImageCompress {
	/**
	 * 计算缩小比率
	 *
	 * @param path
	 *            源图路径
	 * @param reqWidth
	 *            需要的宽度
	 * @param reqHeight
	 *            需要的高度
	 * @return 缩小比率
	 */
	private static int getRate(String path, int reqWidth, int reqHeight) {
		// 创建options
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 只解码边界，不会为图片开辟内存
		options.inJustDecodeBounds = true;
		// 为图片来获取宽高
		BitmapFactory.decodeFile(path, options);
		// options 目前存的是宽高
		// 获取图片宽高
		int width = options.outWidth;
		int height = options.outHeight;
		// Stays 1 when the image fits, or when the bounds decode fails and outWidth/outHeight are
		// -1.
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 取宽、高两个方向上较小的缩小比率
			int widthRadius = Math.round((float) width / (float) reqWidth);
			int heightRadius = Math.round((float) height / (float) reqHeight);

			// Taking the smaller ratio keeps the decoded image close to or above the requested
			// size in the tighter direction. For example, 4000x3000 scaled to 1000x1000 gives
			// ratios 4 and 3, so 3 is used. BitmapFactory may round this down to a power of two.
			inSampleSize = heightRadius < widthRadius ? heightRadius : widthRadius;
		}
		return inSampleSize;
	}

	/**
	 * 根据路径对图片进行压缩
	 *
	 * @param inputPath
	 *            图片源路径
	 * @param reqWidth
	 *            需要的宽度
	 * @param reqHeight
	 *            需要的高度
	 * @return 压缩后的图片
	 */
	public static Bitmap compressImage(String inputPath, int reqWidth, int reqHeight) {
		// 创建options
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 按计算出的比率缩小
		options.inSampleSize = getRate(inputPath, reqWidth, reqHeight);
		// 如果inJustDecodeBounds字段设为true，那么BitmapFactory.decode…就不会返回一个非空的Bitmap对象
		options.inJustDecodeBounds = false;

		// Null if the file is missing or cannot be decoded.
		Bitmap compressImage = BitmapFactory.decodeFile(inputPath, options);

		return compressImage;
	}

	/**
	 * 根据路径获得图片并压缩返回bitmap，按比例压缩<br>
	 *
	 * @param filePath
	 * @param rate
	 *            2是缩小1/2，4是缩小到的1/4
	 * @return
	 */
	public static Bitmap compressImage(String filePath, int rate) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory treats values below 1 as 1, so no upscaling happens.
		options.inSampleSize = rate;
		options.inJustDecodeBounds = false;

		bitmap = BitmapFactory.decodeFile(filePath, options);

		return bitmap;
	}

}
