/*
 * Represents a text selection as a note object, drawn as tinted rectangles with a draggable anchor
 * at each end. draw tints each rect, then draws a circle-and-bar handle above the top-left of the
 * first rect and another below the bottom-right of the last rect. anchorHitTest checks touch
 * points against squares at those same two corners. Both methods read the inherited rects list and
 * need it to hold at least one rect; the first rect marks the selection start and the last rect
 * marks the end.
 */
package com.drarorel.android.cajreader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.drarorel.android.cajreader.note.NoteObject;

public class SelectedTextObject extends NoteObject {

	/**
	 * Word index that callers store and read back; nothing in this class uses it.
	 */
	private int mSelectWordPos;
	public SelectedTextObject() {
		super(11, Color.argb(0xff, 0x0, 0xb3, 0xff));
	}
	
	/**
	 * @return the mSelectWordPos
	 */
	public int getSelectWordPos() {
		return mSelectWordPos;
	}

	/**
	 * @param mSelectWordPos the mSelectWordPos to set
	 */
	public void setSelectWordPos(int mSelectWordPos) {
		this.mSelectWordPos = mSelectWordPos;
	}

	@Override
	public void draw(Canvas c, Paint p, Point offset, float scale) {
		super.draw(c, p, offset, scale);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		// MULTIPLY blending tints the text beneath without covering it; the mode is reset to null
		// before the handles are drawn.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		for (int i = 0; i < rects.size(); i++) {
			Rect pos = PointtoDP(rects.get(i), scale);
			pos.offset(offset.x, offset.y);
			c.drawRect(pos, p);
		}
		p.setXfermode(null);
		Rect pos = PointtoDP(rects.get(0), scale);
		pos.offset(offset.x, offset.y);
		p.setColor(Color.argb(0xFF, 0x0, 0x80, 0xFF));
		c.drawCircle(pos.left - 3, pos.top
				- StaticData.text_select_anchor_width / 2,
				StaticData.text_select_anchor_width / 2 - 2, p);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		c.drawCircle(pos.left - 3, pos.top
				- StaticData.text_select_anchor_width / 2,
				StaticData.text_select_anchor_width / 2, p);
		p.setStrokeWidth(2);
		c.drawLine(pos.left - 3, pos.top, pos.left - 3, pos.bottom, p);
		// With a single rect both handles come from that rect: the start handle at its left edge
		// and the end handle at its right edge.
		if (rects.size() > 1) {
			pos = PointtoDP(rects.get(rects.size() - 1), scale);
			pos.offset(offset.x, offset.y);
		}
		p.setStyle(Paint.Style.FILL);
		c.drawCircle(pos.right + 3, pos.bottom
				+ StaticData.text_select_anchor_width / 2,
				StaticData.text_select_anchor_width / 2 - 2, p);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		c.drawCircle(pos.right + 3, pos.bottom
				+ StaticData.text_select_anchor_width / 2,
				StaticData.text_select_anchor_width / 2, p);
		p.setStrokeWidth(2);
		c.drawLine(pos.right + 3, pos.top, pos.right + 3, pos.bottom, p);
	}
	
	/**
	 * Returns 0 for a point in the square just above and left of the first rect's top-left corner,
	 * and 1 for the square just below and right of the last rect's bottom-right corner. The start
	 * square is tested first, and -1 means neither square was hit.
	 */
	public int anchorHitTest(int x, int y, float scale) {
		Rect pos = PointtoDP(rects.get(0), scale);
		Rect region = new Rect();
		region.top = pos.top - StaticData.text_select_anchor_hittest_width;
		region.bottom = pos.top;
		region.left = pos.left - StaticData.text_select_anchor_hittest_width;
		region.right = pos.left;
		if (region.contains(x, y))
			return 0;
		if (rects.size() > 1) {
			pos = PointtoDP(rects.get(rects.size() - 1), scale);
		}
		region.bottom = pos.bottom
				+ StaticData.text_select_anchor_hittest_width;
		region.top = pos.bottom;
		region.right = pos.right + StaticData.text_select_anchor_hittest_width;
		region.left = pos.right;
		if (region.contains(x, y))
			return 1;
		return -1;
	}
	
	public Point getBottomRightPoint(){
		return new Point(rects.get(rects.size() - 1).right, rects.get(rects.size() - 1).bottom);
	}
	
	public Point getTopLeftPoint(){
		return new Point(rects.get(0).left, rects.get(0).top);
	}
	

}
