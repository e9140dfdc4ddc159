/*
 * Lays out a view that shows one page, or a two-page spread in double-page mode. layoutPages picks
 * the scale from ScaleMode, sizes the total content szTotal and fills every PageBox in
 * mrender.pageRects. calcViewPage sets mTopPage and mLastPage from mCurPage. getViewPages then
 * turns those boxes into LayoutObjects for drawing, so it needs both earlier steps to have run.
 * Page numbers start at 1 while pageRects and pageSizes are indexed from 0, hence the -1 on every
 * lookup. turnToPage changes mCurPage and resets the scroll offset.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;

import java.util.List;

public class SinglePageLayout extends PageLayout {
	/**
	 * Returns null when the document has no pages. x is always 0. y is nonzero only when srcy lies
	 * above the middle of the top page's outer box. For example, a box height of 1000 and srcy 200
	 * give y = 500 - 200 = 300, while srcy 600 gives 0.
	 */
	public static Point calPosition( PageRender mrender, int srcx, int srcy ){
		if (mrender.mPageCount == 0 ){				
			return null ;
		}
		
		Point _pos = new Point(0,0);
		PageSize ps = mrender.pageSizes.get( mrender.mCurPage-1 );
		PageBox pb = mrender.pageRects.get( mrender.mTopPage-1);
		int pagewidth = pb.right - pb.left;
		int pageheight = pb.bottom - pb.top;
		
		if (pageheight - srcy*2 > 0 )
			_pos.y = pageheight/2 - srcy;
		Log.d("single", "pos:"+ _pos.x+":"+_pos.y +
				" xy:"+ srcx+":"+srcy+" width:" + pagewidth+
				" h:" + pageheight+ "v:"+ mrender.getMyview().getWidth()+ " "+mrender.getMyview().getHeight() );
		return _pos;
	}
	
	@Override
	public void calcViewPage(PageRender mrender, int mWidth, int mHeight) {
		if (mrender.mPageCount == 0 ){				
			return ;
		}
		
		// Both fields start at mCurPage, so outside double-page mode exactly one page is in view.
		mrender.mTopPage = mrender.mCurPage;
		mrender.mLastPage = mrender.mTopPage;
				
		// A spread starts at mCurPage and takes the next page only while mPageCount exceeds
		// mTopPage.
		if( mrender.isDoublePage() ){
			if ( mrender.mPageCount > mrender.mLastPage ) 
				mrender.mLastPage++;
		}			
	}



	@Override
	public void getViewPages(PageRender mrender, Rect rcDraw, List<LayoutObject> arrPages ) {
		if ( mrender.mPageCount == 0 ) 
			return;
	
		// w and h are the largest page's size at the current scale, taken from mulDiv with
		// getScaleF and 7200. They size contentRect below.
		float w = mulDiv( mrender.mMaxPageWidth, mrender.getScaleF(), 7200 );
		float h = mulDiv( mrender.mMaxPageHeight, mrender.getScaleF(), 7200);
		
		if ( mrender.isDoublePage() ){
			Point pos = new Point(0,0);
			// A lone page in a spread still centres horizontally as if two pages of width w were
			// present, but its right edge covers only one page width.
			if ( mrender.mLastPage == mrender.mTopPage ){
				contentRect.left = (int) ((this.szTotal.width - w*2)/2 );
				contentRect.top = (int) ((this.szTotal.height - h)/2);
				contentRect.right = (int) (contentRect.left + w );
				contentRect.bottom = (int) (contentRect.top + h);	
			} else {
				contentRect.left = (int) ((this.szTotal.width - w*2)/2 );
				contentRect.top = (int) ((this.szTotal.height - h)/2);
				contentRect.right = (int) (contentRect.left + w*2 );
				contentRect.bottom = (int) (contentRect.top + h);					
			}
			
			// pos stays (0,0), so each origin is just the top-left corner of the page's rcBox.
			PageBox rcCur = mrender.pageRects.get( mrender.mTopPage - 1 );	
			LayoutObject cobjr = new LayoutObject();
			cobjr.type = 1;
			cobjr.page = mrender.mTopPage;
	        cobjr.ptViewOrg.y = rcCur.TopLeft().y - pos.y;
	        cobjr.ptViewOrg.x = rcCur.TopLeft().x - pos.x;
			cobjr.box.set( 0, 0, rcCur.width()+1, rcCur.height());
			cobjr.scale = mrender.mScale;
	        arrPages.add(cobjr);

	        if ( mrender.mTopPage < mrender.mLastPage ) {
				PageBox rcRight = mrender.pageRects.get( mrender.mLastPage - 1 );
				LayoutObject cobjr2 = new LayoutObject();
				cobjr2.type = 1;
				cobjr2.page = mrender.mLastPage;
		        cobjr2.ptViewOrg.y = rcRight.TopLeft().y - pos.y;
		        cobjr2.ptViewOrg.x = rcRight.TopLeft().x - pos.x;
				int tlwidth = rcRight.left;
				// The right page's box starts at that box's left field. Like the left page, its
				// width gets one extra pixel.
				cobjr2.box.set( tlwidth, 0, tlwidth+rcRight.width()+1, rcRight.height());
				cobjr2.scale = mrender.mScale;
		        arrPages.add(cobjr2);	
			}	
		} else {
	  		// Rejects a current page below 0 or above the page count before indexing pageRects.
	  		if (mrender.mCurPage < 0 || mrender.mCurPage > mrender.mPageCount )	{	
				return;
			}
			
			PageBox rcCur = mrender.pageRects.get( mrender.mCurPage - 1 );
			
			LayoutObject cobj = new LayoutObject();
			cobj.type = 1;
			cobj.page = mrender.mCurPage;
	        // ptViewOrg1 takes the centred slot position, and ptViewOrg takes rcBox's corner,
	        // which layoutPages sets to (0,0) in this mode.
	        cobj.ptViewOrg1.y = rcCur.top;
	        cobj.ptViewOrg1.x = rcCur.left;
	        cobj.ptViewOrg.y = rcCur.rcBox.top;
	        cobj.ptViewOrg.x = rcCur.rcBox.left;

			
			//all in view
			cobj.box.set( 0, 0, rcCur.width() , rcCur.height());
			// The drawn size comes from the outer box, which layoutPages fills with the page's
			// size fitted to the largest page.
			cobj.width = rcCur.right - rcCur.left;
			cobj.height = rcCur.bottom - rcCur.top;
			cobj.scale = rcCur.scale;
	       arrPages.add( cobj );
		}	
	}

	@Override
	public void layoutPages(PageRender mrender) {
		if (mrender.mPageCount == 0 ) 
			return;		
		
		Rect rcDraw = mrender.getBounds();
		if (mrender.isDoublePage() ){
			if( mrender.ScaleMode == PageRender.SCALE_MODE.FITWIDTH ){
				// Fits the largest page's height into the draw height and its width into half the
				// draw width, after margins. The smaller ratio wins. With a 1000x800 draw area,
				// margins of 10 and denominators of 400 and 300: scale1 = 780/400 = 1.95 and
				// scale2 = 480/300 = 1.6, so the scale is 1.6.
				float scale1 = (rcDraw.height()- mrender.PageMarge.cy * 2 )/ mulDiv( mrender.mMaxPageHeight, mrender.deviceDPI, 7200);
				float scale2 = (rcDraw.width()/2 - mrender.PageMarge.cx * 2 )/ mulDiv( mrender.mMaxPageWidth, mrender.deviceDPI, 7200);
				float scale = Math.min( scale1, scale2);
				mrender.setScale( scale );
			} else if ( mrender.ScaleMode == PageRender.SCALE_MODE.FITWIDTH2 ){
				// FITWIDTH2 uses twice the draw height and the full draw width, so the width ratio
				// usually decides the scale.
				float scale1 = (rcDraw.height()*2- mrender.PageMarge.cy * 2 )/ mulDiv( mrender.mMaxPageHeight, mrender.deviceDPI, 7200);
				float scale2 = ((rcDraw.width()- mrender.PageMarge.cx * 2) )/ mulDiv( mrender.mMaxPageWidth, mrender.deviceDPI, 7200);
				float scale = Math.min( scale1, scale2);
				mrender.setScale( scale );
			}
			
			float maxpageWidth = mulDiv( mrender.mMaxPageWidth, mrender.getScaleF(), 7200);
			float maxpageHeight = (int) mulDiv( mrender.mMaxPageHeight, mrender.getScaleF(), 7200);
			this.szTotal.height = (int) maxpageHeight;
			this.szTotal.width = (int) (maxpageWidth * 2);
			// The total size is never smaller than the draw area. For a 1000-wide area with cx =
			// 10, a spread 900 wide becomes 1000, while a spread 990 wide becomes 1010 by adding
			// margins on both sides.
			if ( this.szTotal.width <  ( rcDraw.width() - mrender.PageMarge.cx * 2) )
				this.szTotal.width = rcDraw.width();
			else this.szTotal.width += mrender.PageMarge.cx * 2 ;	
			if ( this.szTotal.height < rcDraw.height() - mrender.PageMarge.cy*2  )
				this.szTotal.height = rcDraw.height() ;
			else this.szTotal.height += mrender.PageMarge.cy * 2;	
						
	        int start = 0;
			// Walks the pages in pairs by index, 0 and 1, then 2 and 3, and so on. With 5 pages
			// the loop handles start 0 and 2 and exits at 4. The check after the loop then places
			// index 4 alone. With 4 pages it exits at 4 and nothing is left over.
			for ( start = 0; start < mrender.mPageCount-1; start += 2 ){
				PageSize p1 = mrender.pageSizes.get( start );
				float pageWidth1 = mulDiv( p1.cx, mrender.getScaleF(), 7200);
				float pageHeight1 = mulDiv( p1.cy, mrender.getScaleF(), 7200);		
				float py1 = (maxpageHeight - pageHeight1) /2;
				float px1 = (maxpageWidth - pageWidth1) /2;
		        PageBox box1 = mrender.pageRects.get(start);
		        box1.setRect(px1,py1, px1+pageWidth1, py1 + pageHeight1);
		        // Every page in a spread gets an outer box spanning the full spread height, from 0
		        // to the largest page height.
		        box1.top = 0;	box1.bottom = (int)maxpageHeight;
		        
				PageSize p2 = mrender.pageSizes.get( start + 1);
				float pageWidth2 = mulDiv( p2.cx, mrender.getScaleF(), 7200);
				float pageHeight2 = mulDiv( p2.cy, mrender.getScaleF(), 7200);		
				float py2 = (maxpageHeight - pageHeight2) / 2 ;
		        PageBox box2 = mrender.pageRects.get(start+1);
		        // The right page starts exactly at the spread's midline. It is centred vertically
		        // but not horizontally, unlike the left page.
		        box2.setRect(maxpageWidth, py2, maxpageWidth+pageWidth2, py2 + pageHeight2 );
		        box2.top = 0;	box2.bottom = (int)maxpageHeight;
			}
			if ( start < mrender.mPageCount ){
				PageSize p1 = mrender.pageSizes.get( start );
				float pageWidth1 = mulDiv( p1.cx, mrender.getScaleF(), 7200);
				float pageHeight1 = mulDiv( p1.cy, mrender.getScaleF(), 7200);		
				float py1 = (maxpageHeight - pageHeight1) /2;
				float px1 = (maxpageWidth - pageWidth1) /2;
		        PageBox box1 = mrender.pageRects.get(start);
		        box1.setRect(px1,py1, px1+pageWidth1, py1 + pageHeight1);
		        box1.top = 0;	box1.bottom = (int)maxpageHeight;
			}		
		} else {
			if( mrender.ScaleMode == PageRender.SCALE_MODE.FITWIDTH ){
				float scale1 = (rcDraw.height()- mrender.PageMarge.cy * 2 )/ mulDiv( mrender.mRMSPageHeight, mrender.deviceDPI, 7200);
				float scale2 = (rcDraw.width()- mrender.PageMarge.cx * 2 )/ mulDiv( mrender.mRMSPageWidth, mrender.deviceDPI, 7200);
				float scale = Math.min( scale1, scale2);
				mrender.setScale( scale );
			} else if ( mrender.ScaleMode == PageRender.SCALE_MODE.FITWIDTH2 ){
				// In single mode FITWIDTH2 doubles both the draw height and the draw width before
				// fitting.
				float scale1 = (rcDraw.height()*2- mrender.PageMarge.cy * 2 )/ mulDiv( mrender.mRMSPageHeight, mrender.deviceDPI, 7200);
				float scale2 = ((rcDraw.width()*2- mrender.PageMarge.cx * 2) )/ mulDiv( mrender.mRMSPageWidth, mrender.deviceDPI, 7200);
				float scale = Math.min( scale1, scale2);
				mrender.setScale( scale );
			} else {
				// Other modes keep the current mScale and apply it again through setScale.
				mrender.setScale( mrender.mScale );
			}
			mrender.getScale();
			float scaleF = mrender.getScaleF();
			// The largest page's size is truncated to whole pixels, and every page is fitted
			// inside this box.
			float maxpageWidth = (int) mulDiv( mrender.mRMSPageWidth, scaleF, 7200);
			float maxpageHeight = (int) mulDiv( mrender.mRMSPageHeight, scaleF, 7200);
			this.szTotal.height = (int) maxpageHeight;
			this.szTotal.width = (int) maxpageWidth;
			if ( this.szTotal.width <  ( rcDraw.width() - mrender.PageMarge.cx * 2) )
				this.szTotal.width = rcDraw.width();
			else this.szTotal.width += mrender.PageMarge.cx * 2 ;	
			if ( this.szTotal.height < rcDraw.height() - mrender.PageMarge.cy*2  )
				this.szTotal.height = rcDraw.height() ;
			else this.szTotal.height += mrender.PageMarge.cy * 2;	
			
	        int start = 0;
			for ( start = 0; start < mrender.mPageCount; start++ ){
				PageSize p1 = mrender.pageSizes.get( start );
				
				// Each page gets its own scale that fits it inside the largest-page box while
				// keeping its shape. For example, a 700x1000 box with denominators of 600 wide and
				// 800 high gives 700/600 ≈ 1.17 and 1000/800 = 1.25, so the page scales by about
				// 1.17 and is limited by its width.
				float scale1 = maxpageHeight / mulDiv( p1.cy, mrender.deviceDPI, 7200);
				float scale2 = maxpageWidth / mulDiv(p1.cx, mrender.deviceDPI, 7200);
				float scalef = Math.min( scale1, scale2);
				
				float pageWidth1 = mulDiv( p1.cx, scalef * mrender.deviceDPI, 7200);
				float pageHeight1 = mulDiv( p1.cy, scalef * mrender.deviceDPI, 7200);		
				// The page is centred in szTotal, so margins and any extra room from the draw area
				// fall evenly on both sides.
				float py1 = (szTotal.height - pageHeight1) / 2.0f ;
				float px1 = (szTotal.width - pageWidth1) / 2.0f ;

		        PageBox box1 = mrender.pageRects.get(start);
		        // rcBox stays at the origin with the fitted size, and left/top/right/bottom carry
		        // the centred position used by getViewPages.
		        box1.setRect(0, 0, pageWidth1, pageHeight1);
		        box1.top = (int)py1;		        box1.bottom = (int)(py1+pageHeight1);
		        box1.left = (int)px1;		box1.right = (int)( px1+pageWidth1);	
		        box1.scale = scalef;
				// scaleF keeps the per-page scale multiplied by deviceDPI, beside the plain scale
				// above.
				box1.scaleF = scalef * mrender.deviceDPI;
			}
		}		
	}

	@Override
	public void turnToPage(PageRender mrender, int page, int xpos, int ypos) {
		if (mrender.mPageCount == 0  ) return;

		// Page 0 passes this check; only negative pages and pages beyond mPageCount are ignored.
		if (page < 0 ||page > mrender.mPageCount  ) 		return;		
		
		mrender.mCurPage = page;			
		// In double-page mode a spread always starts on an odd page, so page 4 becomes 3.
		if( mrender.isDoublePage() )
			if ( mrender.mCurPage % 2 == 0 )
				mrender.mCurPage --;
			
		int sx = mrender.getMyview().getScrollX();
		int sy = mrender.getMyview().getScrollY();			
		mrender.setContentOffset( 0, 0 );
		
		// layoutTiledView is called here only when the view's scroll was already at the origin
		// before the offset was reset.
		if ( sx == 0 && sy == 0 )
			mrender.getMyview().layoutTiledView();
	}
	
	@Override
	public void turnToPageQuick(PageRender mrender, int page, int xpos, int ypos) {
		// Follows the same steps as turnToPage: range check, odd-page adjustment for spreads,
		// offset reset and conditional relayout.
		if (mrender.mPageCount == 0  ) return;
		
		if (page < 0 ||page > mrender.mPageCount  ) 		return;		

		mrender.mCurPage = page;
		
		if( mrender.isDoublePage() )
			if ( mrender.mCurPage % 2 == 0 )
				mrender.mCurPage --;
		
		int sx = mrender.getMyview().getScrollX();
		int sy = mrender.getMyview().getScrollY();			
		mrender.setContentOffset( 0, 0 );
		
		if ( sx == 0 && sy == 0 )
			mrender.getMyview().layoutTiledView();
	}
}
