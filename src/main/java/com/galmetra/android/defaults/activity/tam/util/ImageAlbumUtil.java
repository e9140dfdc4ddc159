/*
 * Queries the device's external image store through the ContentResolver and turns each row's
 * file-path column into an ImageAlbum entry, in the order the cursor returns rows. The whole list
 * is built before the cursor is closed and returned.
 */
package com.galmetra.android.defaults.activity.tam.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galmetra.android.defaults.activity.tam.domain.ImageAlbum;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbumUtil {



	/**
	 * 获取相册列表
	 * 
	 * @return 相册列表
	 */
	public static List<ImageAlbum> getAlbumList(Context cont) {
		ContentResolver cr = cont.getContentResolver();
		List<ImageAlbum> list = new ArrayList<ImageAlbum>();
		String[] projection = { "_id", MediaStore.Images.Media.DATA};
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,// 相当于content
				// ://media/extenral/images/media
																			// 这样一个路径
				projection, null, null, null);
		// 这个是路径的字段名称
		int dataCol = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// When the query matches no rows, moveToFirst returns false, so the loop is skipped and an
		// empty list is returned.
		if (cur.moveToFirst()) {
			String dataId;
			do {
				dataId = cur.getString(dataCol);
				ImageAlbum albumItem=new ImageAlbum();
				albumItem.setImagePath(dataId);
				list.add(albumItem);
			} while (cur.moveToNext());
		}
		cur.close();
		return list;
	}

}
