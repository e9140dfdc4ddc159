/*
 * TextView that paints a filled rectangle of one color over its content while selected. The
 * rectangle's edges and color come from dimen and color resources named in XML attributes, or from
 * setMark and setColor. The overridden setSelected stores the flag that onDraw checks.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class MarkTextView extends TextView 
{
	private int left = 0;
	
	private int top = 0;
	
	private int right = 0;
	
	private int bottom = 0;
	
	/**
	 * The default has zero alpha, so the mark stays invisible until a color is set.
	 */
	private int color = 0x00ffffff;
	
	private boolean mSelected = false;
	
	public MarkTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) 
	{
		super(context, attrs,  defStyle, defStyleRes); 
		init(context, attrs);
	}

	public MarkTextView(Context context, AttributeSet attrs, int defStyle) 
	{  
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public MarkTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context,attrs);
	}

	public MarkTextView(Context context) 
	{
		super(context);
	}
	
	private void init(Context context, AttributeSet attrs) 
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarkTextView);
		
		// These attributes are read as resource ids, so they must reference dimen and color
		// resources. A missing or literal value yields 0, and that attribute keeps its default.
		int l = ta.getResourceId(R.styleable.MarkTextView_left, 0);
        int t = ta.getResourceId(R.styleable.MarkTextView_top, 0);
        int r = ta.getResourceId(R.styleable.MarkTextView_right, 0);
        int b = ta.getResourceId(R.styleable.MarkTextView_bottom, 0);
        int co = ta.getResourceId(R.styleable.MarkTextView_m_color, 0);
        
        // missing resources leave their defaults in place
        try
        {
        	// Values are applied in order, so if one lookup throws, those before it are kept and
        	// the rest stay at their defaults.
        	if (l != 0) left = getResources().getDimensionPixelSize(l);
        	if (t != 0) top = getResources().getDimensionPixelSize(t);
        	if (r != 0) right = getResources().getDimensionPixelSize(r);
        	if (b != 0) bottom = getResources().getDimensionPixelSize(b);
        	if (co != 0) color = getResources().getColor(co);
        }
        catch(Exception e)
        {
        	
        }

		ta.recycle();
	}
	
	public boolean getSelected()
	{
		return mSelected;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint();

		if(mSelected)
		{
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			// Coordinates are pixels relative to the view, so with all four at 0 the rectangle is
			// empty. It is drawn after super.onDraw, so it covers the text.
			canvas.drawRect(left, top, right, bottom, paint);  
			paint.reset();
		}
	}

	/**
	 * Unlike the other setters this one does not invalidate, so the new color shows at the next
	 * redraw.
	 */
	public void setColor(int color)
	{
		this.color = color;
	}
	
	public void setMark(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		invalidate();
	}
	
	/**
	 * Does not call the superclass, so only mSelected changes and the view's own selected state
	 * stays as it was.
	 */
	@Override
	public void setSelected(boolean b)
	{
		mSelected = b;
		invalidate();
	}
	
	public void setColor(Color color)
	{
		this.color = color.toArgb();
		invalidate();
	}
}
