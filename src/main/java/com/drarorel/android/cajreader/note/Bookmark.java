package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * A bookmark on a page, drawn as the bookmark icon at its place. The icon is set once by the reader (CAJReaderManager) before notes are drawn.
 */
public class Bookmark extends NoteObject {
	public static Bitmap icon;

	public Bookmark(int pageIndex, int objectType) {
		super(pageIndex, objectType);
		this.canSelect = true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point offset, float ratio)
	{
		super.draw(canvas, paint, offset, ratio);
		drawIcon(canvas, paint, offset, ratio, icon);
	}
}
