/*
 * TextView that can paint a drawable, taken from the android:src attribute, over a strip at its
 * right edge; showImage switches this painting on or off and redraws.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class ImageTextView extends TextView 
{

	private Drawable mDrawable;
	
	private int imgw = 0;
	
	private int imgh = 0;
	
	private boolean mShow = false;
	
	public ImageTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ImageTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Skips init, so a view built this way has no drawable and showImage draws nothing.
	 */
	public ImageTextView(Context context) 
	{
		super(context);
	}
	
	private void init(Context context,AttributeSet attrs)
	{
		 TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
		 
		 mDrawable = ta.getDrawable(R.styleable.ImageTextView_android_src);
		 
		 // Sizes come from img_height and img_with in pixels and default to 0; a zero width gives
		 // the drawable empty bounds.
		 imgh = ta.getDimensionPixelSize(R.styleable.ImageTextView_img_height, 0);
		 
		 imgw = ta.getDimensionPixelSize(R.styleable.ImageTextView_img_with, 0);
		 
		 ta.recycle();
		 
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// draw the image at the right edge of the text view
		if(mShow)
			if(mDrawable != null)
			{
				int width = this.getWidth();
				int height = this.getHeight();
				
				// The strip is imgw pixels wide and spans the full view height. It is drawn after
				// the text, so it covers any text beneath.
				mDrawable.setBounds(width - imgw, 0, width, height);
				mDrawable.draw(canvas);
			}
			
	}
	
	public void showImage(boolean show)
	{
		mShow = show;
		invalidate();
	}
}
