package com.drarorel.android.cajreader;

import android.graphics.Rect;

import com.drarorel.android.cajreader.pageview.LayoutObject;

import java.util.List;

/**
 * How the reading screen (PageRender) places the document's pages: one page at a time
 * (SinglePageLayout) or all pages in one column (ContinuousPageLayout). layoutPages sets each
 * page's box in PageRender's pageRects (pixels at the current scale) and szTotal, the size of the
 * whole content that the view scrolls over; calcViewPage finds the pages in view and the current
 * page, getViewPages gives one LayoutObject for each page to draw, turnToPage scrolls to a page.
 * Page sizes are in 1/7200 inch.
 */
public abstract class PageLayout {
	public static class Size {
		public int width;
		public int height;
	}

	public Size szTotal = new Size();
	public Rect contentRect = new Rect();

	/** value * mul / div, e.g. a length in 1/7200 inch at a dpi gives pixels. */
	public static float mulDiv(int value, float mul, float div) {
		return value * mul / div;
	}

	public abstract void layoutPages(PageRender render);

	/** Sets render's mTopPage, mLastPage and mCurPage for the scroll position. */
	public abstract void calcViewPage(PageRender render, int scrollY, int scrollX);

	public abstract void getViewPages(PageRender render, Rect rcDraw, List<LayoutObject> pages);

	/** Page is 1-based; x and y a position in the page, -1 and -1 for its top. */
	public abstract void turnToPage(PageRender render, int page, int x, int y);

	/** As turnToPage, with no scrolling animation. */
	public abstract void turnToPageQuick(PageRender render, int page, int x, int y);
}
