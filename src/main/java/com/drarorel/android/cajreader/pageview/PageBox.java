/*
 * Holds where one page sits in a layout. rcBox is the rectangle the page image fills, and
 * left/top/right/bottom form a second box around it. scale and scaleF hold the page's zoom.
 * SinglePageLayout writes both boxes and reads them back when it builds the visible page list.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

public class PageBox implements Cloneable{
	public  Rect rcBox; 
	public  float	scaleF;
	public 	float	scale;

	public PageBox(){
		rcBox = new Rect();
	}
	
	Point	BottomRight(){
		return new Point( rcBox.right, rcBox.bottom );
	}
	
	Point	TopLeft(){
		return new Point( rcBox.left, rcBox.top);		
	}

	/**
	 * Adds the outer box's left edge to rcBox.left, which gives the page's left edge when rcBox is
	 * measured inside that box.
	 */
	public int contentLeft(){
		return left + rcBox.left;
	}
	public int contentTop(){
		return top + rcBox.top;		
	}
	 
	int width(){
		return rcBox.right - rcBox.left;
	}
	int height(){
		return rcBox.bottom - rcBox.top;
	}

	public int left,right,top,bottom;
	/**
	 * All four edges count as inside, so a point on right or bottom also matches.
	 */
	public boolean contains( int x, int y ){
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	@Override
	public PageBox clone() {
		PageBox o = null;
		try {
			o = (PageBox)super.clone();
			// super.clone copies fields shallowly, so a new Rect is made to keep the clone from
			// sharing the Rect that setRect changes.
			o.rcBox = new Rect(rcBox);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}  
		return o;  
	}  
	

	public void setRect( float left, float top, float right, float bottom ){
		// The int casts drop the fraction, so 12.9 becomes 12.
		rcBox.set( (int)left, (int)top, (int)right, (int)bottom ) ;
	}
	
}
