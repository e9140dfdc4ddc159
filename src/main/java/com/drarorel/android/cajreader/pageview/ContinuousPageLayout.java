/*
 * Lays out every page of the renderer in one vertical column at a common display width, then works
 * out which pages a scroll position shows and scrolls to a chosen page. layoutPages must run
 * first, because it fills the renderer's pageRects boxes and the inherited szTotal content size,
 * and every other method reads them. calcViewPage sets the renderer's 1-based mTopPage, mLastPage
 * and mCurPage for a scroll offset. getViewPages then turns pages mTopPage through mLastPage into
 * LayoutObject entries. turnToPage and turnToPageQuick compute the same target rectangle and
 * differ only in which renderer scroll call they make.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;

import java.util.List;

public class ContinuousPageLayout extends PageLayout {

	@Override
	public void layoutPages(PageRender renderer) {
		// An empty document leaves szTotal and every page box untouched.
		if (renderer.mPageCount == 0)
			return;
		Rect area = renderer.getBounds();

		float fitScale;
		// In the fit modes the scale is the usable width divided by the reference page width
		// converted with deviceDPI; e.g. a view 1080 wide with PageMarge.cx 20 and a converted
		// width of 1000 gives 1040 / 1000 = 1.04. FITWIDTH2 starts from twice the view width (2160
		// - 40 = 2120, so 2.12), and other modes keep mScale.
		if (renderer.ScaleMode == PageRender.SCALE_MODE.FITWIDTH) {
			float w = (float) (area.width() - renderer.PageMarge.cx * 2);
			float sw = mulDiv(renderer.mRMSPageWidth,
					renderer.deviceDPI, 7200.0f);
			fitScale = w / sw;
		} else if (renderer.ScaleMode == PageRender.SCALE_MODE.FITWIDTH2) {
			float w = (float) (area.width() * 2 - renderer.PageMarge.cx * 2);
			float sw = mulDiv(renderer.mRMSPageWidth,
					renderer.deviceDPI, 7200.0f);
			fitScale = w / sw;
		} else {
			fitScale = renderer.mScale;
		}

		// The column width below comes from the scale the renderer reports back after setScale,
		// not from fitScale directly.
		renderer.setScale(fitScale);
		renderer.getScale();
		float fScale = renderer.getScaleF();

		float fPageWidth = mulDiv(renderer.mRMSPageWidth, fScale,
				7200.0f);
		szTotal.width = (int) fPageWidth;
		szTotal.height = 0;

		// A page narrower than the usable width makes the content exactly as wide as the view; a
		// wider page adds both side margins, so the content scrolls sideways.
		if (szTotal.width < (area.width() - renderer.PageMarge.cx * 2)) {
			szTotal.width = area.width();
		} else {
			szTotal.width += renderer.PageMarge.cx * 2;
		}

		for (int i = 0; i < renderer.mPageCount; i++) {
			PageSize s = renderer.pageSizes.get(i);

			float scale, ww, hh;

			// Each page gets the scale that brings its own width to fPageWidth, so pages of
			// different widths share one displayed width and keep their aspect ratio; a page whose
			// converted width is 500 against an fPageWidth of 1000 gets scale 2, doubling its
			// height too.
			scale = fPageWidth
					/ mulDiv(s.cx, renderer.deviceDPI, 7200.0f); // 显示比例
			fScale = scale * renderer.deviceDPI;
			ww = mulDiv(s.cx, fScale, 7200.0f);
			hh = mulDiv(s.cy, fScale, 7200.0f);

			PageBox box = renderer.pageRects.get(i);

			// pages are centered horizontally and stacked vertically
			box.left = (int) ((szTotal.width - ww) / 2);
			box.right = (int) ((szTotal.width - ww) / 2 + ww);
			// A vertical margin precedes every page and one more closes the column; with
			// PageMarge.cy 10 and two pages 800 high, the boxes span 10..810 and 820..1620 and the
			// total height is 1630.
			szTotal.height += renderer.PageMarge.cy;
			box.top = szTotal.height;
			box.bottom = (int) (szTotal.height + hh);
			szTotal.height = box.bottom;

			box.setRect(0f, 0f, ww, hh);
			box.scale = scale;
			box.scaleF = fScale;
		}
		szTotal.height += renderer.PageMarge.cy;

		// A column shorter than the view is shifted down by half the spare height, e.g. a view
		// 2000 high with a total of 1630 moves every box by 185, and the content height becomes
		// the view height.
		if (szTotal.height < area.height()) {
			int d = ((area.height() - szTotal.height) / 2);
			for (int i = 0; i < renderer.mPageCount; i++) {
				PageBox box = renderer.pageRects.get(i);
				box.top += d;
				box.bottom += d;
			}
			szTotal.height = area.height();
		}
	}

	@Override
	public void getViewPages(PageRender renderer, Rect area,
			List<LayoutObject> vOut) {
		if (renderer.mPageCount == 0)
			return;
		// mTopPage and mLastPage are 1-based, so this visits list indices mTopPage-1 through
		// mLastPage-1 as set by the last calcViewPage.
		for (int i = renderer.mTopPage - 1; i < renderer.mLastPage; i++) {
			PageBox box = renderer.pageRects.get(i);
			LayoutObject o = new LayoutObject();
			o.type = 1;
			o.page = i + 1;
			// ptViewOrg1 takes the box's content-coordinate edges, ptViewOrg takes TopLeft(), and
			// o.box is the page size placed at the origin.
			o.ptViewOrg1.y = box.top;
			o.ptViewOrg1.x = box.left;

			o.ptViewOrg.y = box.TopLeft().y;
			o.ptViewOrg.x = box.TopLeft().x;

			o.box.set(0, 0, box.width(), box.height());

			o.width = box.right - box.left;
			o.height = box.bottom - box.top;

			o.scale = box.scale;
			vOut.add(o);
		}
	}

	/**
	 * Uses only the vertical offset: the scroll is first clamped, then the pages whose boxes meet
	 * the viewport from ScorllY to ScorllY plus the view height are found.
	 */
	@Override
	public void calcViewPage(PageRender renderer, int ScorllY, int ScorllX) {
		if (renderer.mPageCount == 0)
			return;
		int i = 0;
		Rect area = renderer.getBounds();

		PageBox box = null;
		int ih = area.height();

		// Keeps the viewport from running past the content bottom; with a content height of 5000,
		// a view 1000 high and a scroll of 4500, the scroll becomes 4000.
		if (ScorllY + ih > szTotal.height) {
			ScorllY = szTotal.height - ih;
		}

		renderer.mTopPage = 0;
		// mLastPage ends as the last page whose top is not below the viewport bottom. mTopPage is
		// the first page that either contains ScorllY or starts below it and ends within one view
		// height of it.
		for (i = 0; i < renderer.mPageCount; i++) {
			box = renderer.pageRects.get(i);

			if (box.top > ScorllY + ih) {
				break;
			}
			renderer.mLastPage = i + 1;

			if (renderer.mTopPage == 0) {
				if ((ScorllY >= box.top && ScorllY <= box.bottom)
						|| (ScorllY < box.top && (box.bottom - ScorllY) < ih)) {
					renderer.mTopPage = i + 1;
				}
			}

			if (ScorllY + ih < box.top) {
				break;
			}
		}

		// When no page qualified, the top page falls back to the page number the loop stopped at,
		// or to 1.
		if (renderer.mTopPage == 0) {
			if (i < 1) {
				renderer.mTopPage = 1;
			} else {
				renderer.mTopPage = i;
			}
		}

		renderer.mCurPage = renderer.mTopPage;

		i = renderer.mLastPage;
		if (i >= 1 && i <= renderer.mPageCount) {
			box = renderer.pageRects.get(i - 1);
		}

		// If the viewport bottom reaches past the last counted page, the following page is added
		// so partly visible space below it is still drawn.
		if (box != null && ScorllY + ih > box.bottom) {
			if (renderer.mLastPage + 1 <= renderer.mPageCount) {
				renderer.mLastPage = renderer.mLastPage + 1;
			}
		}

		i = renderer.mTopPage;
		if (i >= 1 && i <= renderer.mPageCount) {
			box = renderer.pageRects.get(i - 1);
		}

		// the next page becomes current once it fills more than half the view
		if (box != null && box.top - ScorllY <= 0) {
			// pageRects.get(mTopPage) is the next page because list indices are 0-based; with a
			// view 1000 high, a next page starting 400 below the scroll offset makes that page
			// current.
			if (renderer.mTopPage + 1 <= renderer.mPageCount
					&& renderer.pageRects.get(renderer.mTopPage).top
							- ScorllY < ih / 2) {
				renderer.mCurPage = renderer.mTopPage + 1;
			}
		}
	}

	/**
	 * Builds a view-sized rectangle whose origin is the page top plus the requested offsets and
	 * asks the renderer to scroll it into view; passing -1 for both offsets aligns the view with
	 * the page top at x 0.
	 */
	@Override
	public void turnToPage(PageRender renderer, int iPage, int iOffsetX,
			int iOffsetY) {

		if (renderer.mPageCount == 0) {
			return;
		}
		if (iPage < 0) {
			return;
		}
		if (iPage > renderer.mPageCount) {
			return;
		}

		Rect area = renderer.getBounds();
		Rect r = new Rect();
		PageBox box = renderer.pageRects.get(iPage - 1);

		int x = 0, y = 0;
		if (iOffsetX != -1 || iOffsetY != -1) {
			Point ptLT = box.TopLeft();
			Point ptRB = box.BottomRight();
			x = ptLT.x + iOffsetX;
			y = box.top + iOffsetY;
			// x is clamped so the view's right edge stays within ptRB.x + ptLT.x and x stays at
			// least 0; y is never above the page top, and an x offset of 0 always snaps to the
			// left edge.
			if (x + area.width() > ptRB.x + ptLT.x) {
				x = ptRB.x + ptLT.x - area.width();
			}
			if (x < 0) {
				x = 0;
			}
			if (y < box.top) {
				y = box.top;
			}

			if (iOffsetX == 0) {
				x = 0;
			}
		} else {
			y = box.top;
		}
		r.left = x;
		r.top = y;

		r.right = r.left + area.width();
		r.bottom = r.top + area.height();

		Point pt = renderer.contentOffset();
		int left = pt.x;
		int top = pt.y;

		// If the view already sits at the target origin, the renderer is not asked to scroll.
		if (x == left && y == top)
			return;

		renderer.scrollRectToVisible(r);
	}

	/**
	 * Computes the same target rectangle as turnToPage, but hands it to scrollRectToVisibleQuick
	 * instead.
	 */
	@Override
	public void turnToPageQuick(PageRender renderer, int iPage, int iOffsetX,
			int iOffsetY) {

		if (renderer.mPageCount == 0) {
			return;
		}
		if (iPage < 0) {
			return;
		}
		if (iPage > renderer.mPageCount) {
			return;
		}

		Rect area = renderer.getBounds();
		Rect r = new Rect();
		PageBox box = renderer.pageRects.get(iPage - 1);

		int x = 0, y = 0;
		if (iOffsetX != -1 || iOffsetY != -1) {

			Point ptLT = box.TopLeft();
			Point ptRB = box.BottomRight();
			x = ptLT.x + iOffsetX;
			y = box.top + iOffsetY;
			if (x + area.width() > ptRB.x + ptLT.x) {
				x = ptRB.x + ptLT.x - area.width();
			}
			if (x < 0) {
				x = 0;
			}
			if (y < box.top) {
				y = box.top;
			}

			if (iOffsetX == 0) {
				x = 0;
			}

		} else {
			y = box.top;
		}
		r.left = x;
		r.top = y;

		r.right = r.left + area.width();
		r.bottom = r.top + area.height();

		Point pt = renderer.contentOffset();
		int left = pt.x;
		int top = pt.y;

		if (x == left && y == top)
			return;

		renderer.scrollRectToVisibleQuick(r);
	}
}
