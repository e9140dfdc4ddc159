/*
 * Stores a page's unscaled size as cx by cy. The layout passes these to mulDiv with the scale
 * factor and 7200.
 */
package com.drarorel.android.cajreader.pageview;

public class PageSize implements Cloneable {
	public PageSize( int _w, int _h ){
		cx = _w;
		cy = _h;
	}
	
	public PageSize(){
		cx = 0;
		cy = 0;
	}

	public int cx;
	public int cy;

	@Override
	public PageSize clone() {
		PageSize o = null;
		try {
			o = (PageSize)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}  
		return o;  
	}  	
	 
}
