/*
 * RelativeLayout that watches its own height changes and reports large ones to a listener: a
 * shrink counts as the soft keyboard showing and a growth as it hiding.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout
{
	private String TAG = "MyRelativeLayout";
	private Context mContext;
	private WindowManager wManager;
	
	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	public MyRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	public MyRelativeLayout(Context context) 
	{
		super(context);
		mContext = context;
	}

	private OnSoftKeyBoardListener mskbl;
	/**
	 * Largest height seen so far; the keyboard threshold is a quarter of it.
	 */
	private int mMaxHeight;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// a height change of more than a quarter is taken as the soft keyboard toggling
		mMaxHeight = Math.max(Math.max(h, oldh), mMaxHeight);
		// Example: at a largest height of 1600 the threshold is 400, so shrinking from 1600 to 900
		// calls OnSoftKeyBoardShow. On the first size pass oldh is 0, so a listener already set
		// receives OnSoftKeyBoardHide.
		if(mskbl != null && Math.abs(h - oldh) > mMaxHeight / 4)
		{
			if(h > oldh)
				mskbl.OnSoftKeyBoardHide();
			
			if(h < oldh)
				mskbl.OnSoftKeyBoardShow();
		}
	}
	
	public void setOnSoftKeyBoardListener(OnSoftKeyBoardListener listener)
	{
		mskbl = listener;
	}
	
	public interface OnSoftKeyBoardListener
	{
		public void OnSoftKeyBoardShow();
		public void OnSoftKeyBoardHide();
	}
}
