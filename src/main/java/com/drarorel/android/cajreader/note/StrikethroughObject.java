/*
 * Draws a strikethrough note as a 2-pixel horizontal line across the vertical middle of each of
 * its rects, after scaling each rect by ratio and shifting it by the page offset.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class StrikethroughObject extends NoteObject {
	public StrikethroughObject(int pageIndex, int objectType) {
		super(pageIndex, objectType);
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point offset, float ratio)
	{
		super.draw(canvas, paint, offset, ratio);
		paint.setColor(this.color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		for (int i = 0; i < rects.size(); i++)
		{
			Rect rect = PointtoDP(rects.get(i), ratio);
			rect.offset(offset.x, offset.y);
			// centerY is the midpoint of top and bottom, e.g. 100 and 120 give 110.
			canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), paint);
		}
	}
}
