/*
 * Draws one page image from the LayoutObject given to setViewPages, then the page's notes,
 * selected text and pen curve on top of it. While the page bitmap is not yet available it fills
 * the view white and shows a 12-frame loading animation. layoutView starts that animation with a
 * Timer whose ticks reach the view through a Handler. The first real bitmap drawn, or close,
 * cancels the timer. setViewPages must run before drawing, because it sets the page object and
 * both destination rectangles that onDraw uses.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.SelectedTextObject;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class TiledView extends View {
	PageRender mrender = null;
	Paint paint = new Paint();

	/**
	 * obj1 is the page this view draws. Its ptViewOrg and scale also place every overlay.
	 */
	LayoutObject obj1 = null;
	LayoutObject obj2 = null;
	PageRender.MyView myview;
	
	/**
	 * dstRect1 receives the page bitmap. dstRect2 is the loading icon's square, centred on the
	 * page area.
	 */
	Rect dstRect1 = new Rect();
	Rect dstRect2 = new Rect();
	int mIconSize;
	Bitmap mBakBitmap = null;
	
	private void setBitmap( Bitmap bmp, Canvas canvas ){
		// Stops the loading animation once a real bitmap is drawn, and lowers the shared timer
		// count to match.
		if (mUpdateTimer != null ){
			test_count--;
			mUpdateTimer.cancel();
			mUpdateTimer = null;
		}

		//---------------- draw page ------------------------
		try	{
			// A RuntimeException from drawBitmap is caught so the overlays below are still drawn.
			canvas.drawBitmap( bmp, null, dstRect1, paint);
		} catch( RuntimeException e ){
		}
		
		// ------------------ draw annotation-----------------
		if( myview.canShowNote() ){
			// Overlays are drawn in order, so notes lie under selected text and the pen curve lies
			// on top. Notes appear only when canShowNote allows them.
			PageNoteObjects pos = myview.getPageObjects(obj1.page, false);
			if ( pos != null )
				pos.draw( canvas, paint, obj1.ptViewOrg, obj1.scale * myview.getDeviceDPI());
		}
		
		// ------------------ draw select text-----------------
		SelectedTextObject sto = mrender.getSelectTextObject( obj1.page );
		if ( sto != null )
			sto.draw( canvas, paint, obj1.ptViewOrg, obj1.scale * myview.getDeviceDPI());
		
		// ------------------ draw pen --------------------------
		NoteObject curve = myview.getCurveObject( obj1.page );
		if ( curve != null )
			curve.draw( canvas, paint, obj1.ptViewOrg, obj1.scale * myview.getDeviceDPI());
		
	}
	
	public void close() {
		if (mUpdateTimer != null ){
			test_count--;
			mUpdateTimer.cancel();
			mUpdateTimer = null;
			
			mBakBitmap = null;
		}
	}	
	
	public int getTopPage(){
		return obj1.page ;
	}
	public LayoutObject getTopPageObject(){
		return obj1;
	}
	
	public TiledView( Context context ){
		super( context );
	}
	
	/**
	 * The loading frames are static, so every TiledView shares one set of 12 bitmaps.
	 */
	static Bitmap[] mLoading;
	int mLoadingIndex = 0;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view. The Timer
	 * thread therefore only sends message 0, and invalidate runs on that Looper's thread.
	 */
	private Handler handler = new Handler() 
	{  
	    @Override  
	    public void handleMessage(Message msg)   
	    {
	        if (msg.what == 0)  
	            invalidate();
	        super.handleMessage(msg);  
	    }   
	};
	
	public TiledView( Context context, PageRender _render ){
		super(context);
		mrender = _render;
		
		myview = mrender.getMyview();
		
		this.setBackgroundResource( R.drawable.view_frame );
		Resources res = getResources();
		paint.setAntiAlias( true );
		// The frames are decoded only by the first instance built with a PageRender; later
		// instances reuse them.
		if (mLoading == null ){
			mLoading = new Bitmap[12];
			mLoading[0] = BitmapFactory.decodeResource(res, R.drawable.blue_loading0);
			mLoading[1] = BitmapFactory.decodeResource(res, R.drawable.blue_loading1);
			mLoading[2] = BitmapFactory.decodeResource(res, R.drawable.blue_loading2);
			mLoading[3] = BitmapFactory.decodeResource(res, R.drawable.blue_loading3);
			mLoading[4] = BitmapFactory.decodeResource(res, R.drawable.blue_loading4);
			mLoading[5] = BitmapFactory.decodeResource(res, R.drawable.blue_loading5);
			mLoading[6] = BitmapFactory.decodeResource(res, R.drawable.blue_loading6);
			mLoading[7] = BitmapFactory.decodeResource(res, R.drawable.blue_loading7);
			mLoading[8] = BitmapFactory.decodeResource(res, R.drawable.blue_loading8);
			mLoading[9] = BitmapFactory.decodeResource(res, R.drawable.blue_loading9);
			mLoading[10] = BitmapFactory.decodeResource(res, R.drawable.blue_loading10);
			mLoading[11] = BitmapFactory.decodeResource(res, R.drawable.blue_loading11);
		}
		// Stores half the icon_size dimension, so the loading square built in setViewPages is
		// about icon_size on each side.
		mIconSize = (int)(res.getDimensionPixelSize(R.dimen.icon_size)/(float)2);
	}
	
	/**
	 * test_count is shared by all instances. It rises when a timer starts and falls when one is
	 * cancelled, which caps running animations at 3.
	 */
	static int test_count = 0;
	Timer mUpdateTimer = null;

	@Override
	protected void onDraw(Canvas canvas ) {
       super.onDraw( canvas );  
       if ( obj1 == null )	return;
       
       PixmapObject bmpObj = myview.getPageImage( obj1.page, obj1.scale, 1);
       
       // No bitmap yet: the view is filled white inside the 5-pixel frame and the current loading
       // frame is shown.
       if ( bmpObj == null || bmpObj.getBitmap() == null ) {
		   int borderwidth = 5;
		   paint.setStyle(Paint.Style.FILL);
		   paint.setColor(Color.WHITE);   
		   canvas.drawRect(borderwidth,borderwidth, getWidth()-borderwidth , getHeight()-borderwidth , paint);

		   canvas.drawBitmap(mLoading[mLoadingIndex], null, dstRect2, paint);	

           return;
       }

		 setBitmap( 
				 bmpObj.getBitmap(),
				 canvas );
   }
   
	public void setViewPages( LayoutObject _obj1, LayoutObject _obj2 ){

		int statusBarHeight2 = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Reads the status bar height through reflection on the platform's internal dimen class.
		// If any step fails the height stays 0 and the full screen height is used.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight2 = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		int _height = dm.heightPixels - statusBarHeight2;
		int _width = dm.widthPixels;

		obj1 = _obj1;
		obj2 = _obj2;
		int border = 5 ;
		if ( obj1 != null ){
			// The 5-pixel frame offset is added to the passed object's ptViewOrg in place, so the
			// origin moves on that object itself.
			obj1.ptViewOrg.x += border;		obj1.ptViewOrg.y += border;
	        dstRect1.set( obj1.ptViewOrg.x, obj1.ptViewOrg.y, 
	        				obj1.ptViewOrg.x + obj1.width, obj1.ptViewOrg.y + obj1.height );
			int nwidth = Math.min(_width, obj1.width);
			int nheight = Math.min( _height, obj1.height);
	        // dstRect2 first spans from the origin to the capped width and height used as right
	        // and bottom, then shrinks to a square around its centre. With origin (5,5), caps 600
	        // and 800, and mIconSize 24, the centre is (302,402) and the square is
	        // (278,378,326,426).
	        dstRect2.set( obj1.ptViewOrg.x, obj1.ptViewOrg.y, nwidth, nheight);
	        dstRect2.set(dstRect2.centerX() - mIconSize, dstRect2.centerY() - mIconSize, 
	        		dstRect2.centerX() + mIconSize, dstRect2.centerY() + mIconSize);
		}		
	}
	
	public void layoutView( int l, int t, int r, int b ){

		mLoadingIndex = 0;
			// The layout grows 5 pixels on each side to make room for the frame border that
			// setViewPages adds to the origin.
			layout( l-5, t-5, r+5, b+5 );
        setVisibility(View.VISIBLE);

        // A new animation starts only when this view has no timer and fewer than 3 are running
        // across all views.
        if (mUpdateTimer == null && test_count < 3){
        	test_count++;
        	mUpdateTimer = new Timer();
            // The first frame advances after 1000 ms, then every 200 ms.
            mUpdateTimer.schedule(new TimerTask(){
                @Override 
                public void run()   
                { 
                	// The frame index wraps from 11 back to 0.
                	int next = mLoadingIndex + 1;
                	if ( next >= 12 )
                		next = 0;
                	mLoadingIndex = next;
                    handler.sendEmptyMessage(0); 
                }   
             }, 1000, 200 );
        }
	}
}
