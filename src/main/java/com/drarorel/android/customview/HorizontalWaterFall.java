/*
 * Lays out one tappable label per list entry in left-to-right rows that wrap, adds a trailing "+"
 * label, and reports taps to a listener. Callers fill the list with setData or addData, then call
 * notifyDataChanged, which rebuilds the child TextViews and requests layout. onMeasure measures
 * each child and calls computeHeight to size the view. onLayout then places the children with the
 * same wrapping rule, so the two loops must stay in step. Tapping a label clears every selection
 * and highlights that label, then calls onAddSelected for "+" or onSelected with the item.
 */
package com.drarorel.android.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimoble.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalWaterFall extends FrameLayout 
{
	private String TAG = "MyWaterFall";
	
	private OnItemClickListener mListener;
	private List<Object> mData = new ArrayList<Object>();
	
	/**
	 * Right-hand limit for wrapping, set in onMeasure to the measured width minus padding. It
	 * stays 0 until the first measure pass.
	 */
	private int ScreenW = 0;
	
	private LinearLayout mRow;

	private int widthSum = 0;
	
	/**
	 * The spacing defaults here are in dp and init turns them into pixels. textSize stays in sp
	 * because it goes to setTextSize with COMPLEX_UNIT_SP.
	 */
	private int padding = 12;
	
	private int paddingTop = 16;
	
	private int hgap = 16;
	
	private int paddingBottom = 48;
	
	private int textSize = 14;
	
	private int TextViewHeigh = 36;
	
	private int paddinghorizontal = 12;
	
	private int paddingvertical = 8;
	
	private int mHeight = 0;

	/**
	 * Set by notifyDataChanged so that the next onLayout places the new children even when the
	 * view's bounds did not change.
	 */
	private boolean mRefresh = false;
	
	private Context mContext;
	
	public static interface OnItemClickListener
	{
		public void onSelected(Object item);
		public void onAddSelected();
	}
	
	@SuppressLint("NewApi")
	public HorizontalWaterFall(Context context) 
	{
		super(context);
		mContext = context;
		init();
	}
	
	public HorizontalWaterFall(Context context, AttributeSet attrs) 
	{ 
		super(context, attrs);
		mContext = context;
		init();
	}
	
	/**
	 * Replays the wrapping walk of onLayout over the measured children and sums the rows. Each row
	 * adds the height of its last child plus padding. Example with density 1, width 360 (ScreenW
	 * 348) and three 36-px-high children 150, 150 and 100 wide: the first two share a row (x 12
	 * and 178). The third wraps since 344 + 100 >= 348, so mHeight = 16 + (36 + 12) + (36 + 12 +
	 * 48) = 160.
	 */
	private void computeHeight()
	{
		int width = padding;
		int height = paddingTop;
		int count = this.getChildCount();
		mHeight = paddingTop;
		int preChildHeight = 0;
		for(int i = 0; i < count; i++)
		{
			View child = getChildAt(i);

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			
			// wrap to the next row when the child no longer fits
			if(width + childWidth >= ScreenW && width != padding)
			{
				// The width != padding test keeps a child wider than the row on a row of its own,
				// instead of adding an empty row before it.
				mHeight += preChildHeight + padding;
				Log.v(TAG, "vertical_con" + height);
				width = padding;
			}
			
			width += childWidth + hgap;
			preChildHeight = childHeight;
		}

		// The last row never takes the wrap branch, so its height and the bottom padding are added
		// here. With no children this leaves paddingTop + padding + paddingBottom.
		mHeight += preChildHeight + padding + paddingBottom;
	}
	
	/**
	 * An out-of-range index does nothing, and other children keep their state. Every child is cast
	 * to TextView, as notifyDataChanged creates them.
	 */
	public void SetSelected(int value)
	{
		int count = getChildCount();
		if(value >= 0 && value < count)
		{
			TextView v = (TextView)getChildAt(value);
			v.setSelected(true);
			v.setTextColor(0xffffffff);
		}
	}

	/**
	 * Returns every label to the gray, unselected look that notifyDataChanged gives new labels.
	 */
	public void UnSelectedAll()
	{
		int count = getChildCount();
		for(int i = 0; i < count; i++)
		{
			TextView v = (TextView)getChildAt(i);
			v.setSelected(false);
			v.setTextColor(0xff666666);
		}
	}
	
	/**
	 * Only changes the list; nothing is shown until notifyDataChanged runs.
	 */
	public void addData(Object obj)
	{
		mData.add(obj);
	}

	public void clear()
	{
		mData.clear();
	}
	
	/**
	 * Converts the dp defaults to pixels in place, so a second call would scale the already
	 * converted values again.
	 */
	public void init()
	{
		padding = DimenUtils.dip2px(mContext, padding);
		paddingTop = DimenUtils.dip2px(mContext, paddingTop);
		hgap = DimenUtils.dip2px(mContext, hgap);
		TextViewHeigh =  DimenUtils.dip2px(mContext, TextViewHeigh);
		paddinghorizontal = DimenUtils.dip2px(mContext, paddinghorizontal);
		paddingvertical =  DimenUtils.dip2px(mContext, paddingvertical);
		paddingBottom = DimenUtils.dip2px(mContext, paddingBottom);
	}
	
	/**
	 * Every entry must be a BookClassObject, since each one is cast to it; any other type throws
	 * ClassCastException here.
	 */
	public void notifyDataChanged()
	{

		removeAllViews();

		// trailing "+" item used to add a new class
		BookClassObject temp = new BookClassObject();
		// The entry goes into mData only while the views are built and is removed again below,
		// including from a list passed in through setData.
		temp.setName("+");
		mData.add(temp);
		
		for(int i = 0; i < mData.size(); i++)
		{
			BookClassObject item = (BookClassObject)mData.get(i);
			
			TextView txtView = new TextView(mContext);
			txtView.setText(item.getName());
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			txtView.setTextColor(0xff666666);
			txtView.setPadding(paddinghorizontal, paddingvertical, paddinghorizontal, paddingvertical);
			txtView.setBackgroundResource(R.drawable.library_edit_text_bk);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			txtView.setLayoutParams(params);
			// The item itself travels in the view's tag and is handed to onSelected on a tap.
			txtView.setOnClickListener(new MyTextViewOnClickListener());
			txtView.setTag(item);
			
			this.addView(txtView);
		}
		mData.remove(mData.size() - 1);
		
		mRefresh = true;
		requestLayout();
	}
	
	private class MyTextViewOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			HorizontalWaterFall.this.UnSelectedAll();
			v.setSelected(true);
			
			TextView view = (TextView)v;
			view.setTextColor(0xffffffff);
			
			if(mListener != null)
			{
				// The "+" label is recognised by its text, so a real item named "+" also triggers
				// onAddSelected. The selection changes above happen even with no listener set.
				if(view.getText().equals("+"))
					mListener.onAddSelected();
				else
					mListener.onSelected(v.getTag());
			}
		}
		
	}
	
	@SuppressLint("NewApi")
    @Override  
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		Log.v(TAG, "onLayout");
		// Children are repositioned only when the bounds changed or mRefresh is set; otherwise the
		// previous placement stands.
		if(changed || mRefresh)
		{
			int width = padding;
			int height = paddingTop;
			int count = this.getChildCount();
			int preChildHeight = 0;
			for(int i = 0; i < count; i++)
			{
				View child = getChildAt(i);
				
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				
				// Same wrap rule as computeHeight. Both must change together or the measured
				// height will not match the rows placed here.
				if(width + childWidth >= ScreenW && width != padding)
				{
					height += preChildHeight + padding;
				    Log.v(TAG, "vertical_con" + height);
					width = padding;
				}
				
				child.layout(width, height, width + childWidth, height + childHeight);
				
				width += childWidth + hgap;
				preChildHeight = childHeight;
			}
			mRefresh = false;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		Log.v(TAG, "onMeasure");
		Log.v(TAG, "mHeight = " + mHeight);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);   
        int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);   
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        // Puts the wrap limit one padding in from the right edge, matching the left inset.
        ScreenW = measureWidth - padding;
        
        Log.v(TAG, "measureHeigth = " + measureHeigth);
        
	    for (int i = 0; i < getChildCount(); i++) 
	    {   
	         View child = getChildAt(i);   
	         // Children must carry FrameLayout.LayoutParams, which notifyDataChanged sets.
	         LayoutParams childParams = (LayoutParams) child.getLayoutParams();   
	         int childWidthMeasureSpec = 0;   
	         if (childParams.width > 0) 
	         {   
	             childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childParams.width, MeasureSpec.EXACTLY);   
	         } 
	         else if (childParams.width == LayoutParams.FILL_PARENT)  
	         {   
	              childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);   
	         } 
	         else if (childParams.width == LayoutParams.WRAP_CONTENT) 
	         {
	        	 // keep overly long items within the available width
	        	 int width = child.getMeasuredWidth();
	        	 // Reads the width from the previous measure pass, which is 0 for a newly added
	        	 // label, so the clamp to ScreenW - padding applies only once a label has been
	        	 // measured before.
	        	 if(width > ScreenW - padding)
	        		 ((TextView)child).setWidth(ScreenW - padding);
	        	 
	             childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST);   
	         }   
	         
	         int childHeightMeasureSpec = 0;   
	         if (childParams.height > 0) 
	         {   
	             childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childParams.height, MeasureSpec.EXACTLY);   
	         } 
	         else if (childParams.height == LayoutParams.FILL_PARENT) 
	         {   
	              childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.EXACTLY);   
	         } 
	         else if (childParams.height == LayoutParams.WRAP_CONTENT)  
	         {   
	             childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.AT_MOST);   
	         }
	         child.measure(childWidthMeasureSpec, childHeightMeasureSpec);   
	    }
	    
	    computeHeight();
	    // The width is what the parent offers and the height is the computed row total, whatever
	    // the height mode.
	    setMeasuredDimension(measureWidth, mHeight);
	}

	public void setData(List<Object> list)
	{
		// Keeps the caller's list rather than a copy; notifyDataChanged adds its "+" item to that
		// same list only while it builds the views.
		mData = list;
	}
	
	public void setOnItemSelected(OnItemClickListener listener)
	{
		mListener = listener;
	}

}
