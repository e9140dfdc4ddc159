/*
 * Holds one line of text: the left x of each character, a shared character width xSize, and a top
 * y (yMax) with height ySize. getWordPos first calls hitTest against the line's bounding rect. It
 * then estimates a character index from where x falls across the line and steps that index left or
 * right until xLeft brackets x.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

public class TextLineObject { //单行文字

	public int chars, //有效的文字个数
			       ySize, //文字高度
			       yMax; //Y坐标最大值
	public int[] xLeft; //chars个元素
	public int xSize;
	public String text;
	
	public TextLineObject(int chars, int ySize, int yMax, int[] xLeft,
			int xSize, String text) {
		super();
		this.chars = chars;
		this.ySize = ySize;
		this.yMax = yMax;
		if ( xLeft == null )
			this.xLeft = new int[chars];
		else
			this.xLeft = xLeft;
		this.xSize = xSize;
		this.text = text;
	}
	
	public Rect getLineRect() {
		return new Rect(xLeft[0], yMax, xLeft[chars-1] + xSize, yMax + ySize);
	}
	
	public int getWordPos(int x, int y) {
		if ( !hitTest(x, y) )
			return -1;
		// Example: xLeft {0,10,20}, xSize 10, x=15 gives pos=(15/30)*3=1. Then xLeft[1]=10<=15 and
		// xLeft[2]=20 is not below 15, so 1 is returned.
		int pos = (int)(((float)(x - xLeft[0]) / (float)(xLeft[chars-1] + xSize - xLeft[0])) * chars);
		if ( pos < 0 )
			return -1;
		
		while ( true ) {
			if ( pos <= chars - 2 ) {
				if ( xLeft[pos] <= x ) {
					if ( xLeft[pos + 1] < x )
						pos++;
					else
						return pos;
				} else
					pos--;
			} else if ( pos == chars - 1 ) {
				if ( xLeft[pos] < x || pos == 0 )
					return pos;
				else
					pos--;
			} else {
				return chars - 1;
			}
		}
			
	}
	
	public boolean hitTest(int x, int y) {
		if ( chars <= 0 ) return false;
		
		return new Rect(xLeft[0], yMax, xLeft[chars-1] + xSize, yMax + ySize).contains(x, y);
	}
	
	/**
	 * Gives the same rect as getLineRect() with each coordinate passed through PageLayout.mulDiv
	 * with scale and 7200.
	 */
	public Rect getLineRect(float scale) {
		return new Rect((int)(PageLayout.mulDiv(xLeft[0], scale, 7200)),
				        (int)(PageLayout.mulDiv(yMax, scale, 7200)), 
				        (int)(PageLayout.mulDiv(xLeft[chars-1] + xSize, scale, 7200)), 
				        (int)(PageLayout.mulDiv(yMax + ySize, scale, 7200)));
		}

}
