/*
 * A page image as the native reading library gives it (part of its JNI binding, not served): a
 * bitmap and the cache key it is kept under. The reader's page cache also fills one itself from its
 * disk cache (CacheQueue).
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;

public class PixmapObject {
	private Bitmap mBitmap;
	private String mKey;

	public PixmapObject() {
	}

	public PixmapObject(Bitmap bitmap, String key) {
		mBitmap = bitmap;
		mKey = key;
	}

	public Bitmap getBitmap() {
		if (mBitmap != null && mBitmap.isRecycled())
			return null;
		return mBitmap;
	}

	public Bitmap getBitmapNoMemCheck() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public String getKey() {
		return mKey;
	}

	public void recycle() {
		if (mBitmap != null && !mBitmap.isRecycled())
			mBitmap.recycle();
		mBitmap = null;
	}
}
