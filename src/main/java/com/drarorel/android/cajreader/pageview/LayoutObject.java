package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One page to draw, as a PageLayout gives it to the page views (TiledView): type 1 a page, its
 * number (1-based), the cell's position in the content (ptViewOrg1) and size (width, height), the
 * page image's offset in the cell (ptViewOrg), the page's box and its scale.
 */
public class LayoutObject {
	public int type;
	public int page;
	public Point ptViewOrg = new Point();
	public Point ptViewOrg1 = new Point();
	public Rect box = new Rect();
	public int width;
	public int height;
	public float scale;
}
