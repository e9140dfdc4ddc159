/*
 * Captures a rectangle of an activity's window as a bitmap and saves it as a JPEG file. shoot
 * turns two corner points into an origin and size and rejects regions that extend past the
 * display. takeScreenShot then crops the decor view's drawing cache, and savePic encodes the crop
 * at quality 90. shoot returns the bitmap only when both the crop and the save succeed, otherwise
 * null.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	private static boolean savePic(Bitmap bitmap, String path) {

		File bb = new File(path);
		try {
			// Any existing file at the path is removed first, so the new JPEG replaces it.
			if (bb.exists())
				bb.delete();
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Bitmap shoot(Activity a, String file, int x0, int y0, int x1,
			int y1) {
		int x = 0, y = 0, w, h;

		// Corners may come in either order: for x0=50 and x1=10 the origin is x=10 and the width
		// is w=40.
		if (x1 > x0) {
			x = x0;
			w = x1 - x0;
		} else {
			x = x1;
			w = x0 - x1;
		}

		if (y1 > y0) {
			y = y0;
			h = y1 - y0;
		} else {
			y = y1;
			h = y0 - y1;
		}

		if (x < 0 || y < 0 || w < 0 || h < 0
				|| x + w > a.getWindowManager().getDefaultDisplay().getWidth()
				|| y + h > a.getWindowManager().getDefaultDisplay().getHeight())
			return null;

		Bitmap bitmap = ScreenShot.takeScreenShot(a, x, y, w, h);
		if (bitmap == null)
			return null;

		if (savePic(bitmap, file))
			return bitmap;
		else
			return null;
	}

	/**
	 * 获取截屏
	 */
	private static Bitmap takeScreenShot(Activity activity, int x, int y, int w,
			int h) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		if (b1 == null)
			return null;

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The requested y is counted from below the status bar, so frame.top is added before
		// cropping the full decor cache.
		int statusBarHeight = frame.top;

		Bitmap b = null;
		try {
			b = Bitmap.createBitmap(b1, x, y + statusBarHeight, w, h);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		view.destroyDrawingCache();
		return b;
	}
}
