/*
 * Builds locations for captured photos in a photo/temp folder under the app's image disk cache
 * directory. Each generateFile call makes a fresh random name, so generateFilePath and
 * generateWbImage each yield a new file per call. The folder is created if it is missing, but the
 * file itself is not created.
 */
package com.galmetra.android.defaults.activity.tam.util;

import android.net.Uri;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;

import java.io.File;
import java.util.UUID;

/**
 * QA ウェイキャンプ共用の類の集めること
 *
 */
public class QaAndWbCommunal {

	/**
	 * 图片缓存目录
	 */
	private static final String wb_image_path = AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath() + File.separator;

	private static final String PREFIX_PATH = "photo" + File.separator + "temp";

	/**
	 * 撮影写真ファイルを生成
	 */
	public static File generateFile() {
		// A random UUID with its dashes removed gives a 32-character name, and the .png suffix is
		// added to it.
		String fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
		String folderPath = wb_image_path + PREFIX_PATH;
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folderPath + File.separator + fileName);
	}

	/**
	 * 撮影写真 保存先
	 */
	public static String generateFilePath() {
		return generateFile().getPath();
	}
	
	/**
	 * 撮影写真 保存先URI
	 */
	public static Uri generateWbImage() {
		File file = generateFile();
		return Uri.fromFile(file);
	}
}
