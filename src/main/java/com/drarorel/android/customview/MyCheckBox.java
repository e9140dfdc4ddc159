/*
 * ImageView used as a checkbox. Each click flips a boolean, swaps the background between the
 * checked and unchecked images and tells the optional listener.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;

public class MyCheckBox extends ImageView implements View.OnClickListener
{
	private boolean mCheck = false;
	
	private OnCheckedChangedListener mChangedListener; 
	
	public MyCheckBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
        init(context);
	}

	public MyCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        init(context);
	}

	public MyCheckBox(Context context)
	{
		super(context);
        init(context);
	}
	
	private void init(Context context)
	{
		// Registers the view as its own click listener. Setting another OnClickListener later
		// replaces this one and stops the toggling.
		this.setOnClickListener(this);
		refresh();
	}
	
	private void refresh()
	{
		this.setBackgroundResource(mCheck ? R.mipmap.library_checked : R.mipmap.library_unchecked);
	}
	
	/**
	 * 获取MyCheckBox实例的选中状态
	 * @return 是否被选中
	 */
	public boolean isChecked()
	{
		return mCheck;
	}
	
	@Override
	public void onClick(View v) 
	{
		mCheck = !mCheck;
		refresh();
		
		// The listener receives the state after the flip, with v being this view.
		if(mChangedListener != null)
			mChangedListener.OnCheckedChanged(v, mCheck);
	}
	
	/**
	 * 设置MyCheckBox实例的选中状态
	 * @param check 选中状态
	 */
	public void setChecked(boolean check)
	{
		// Changes the image without calling the listener, which fires only on clicks.
		mCheck = check;
		refresh();
	}
	
	/**
	 * 设置选中状态监听器
	 * @param listener 被监听的对象
	 */
	public void setOnCheckChangedListener(OnCheckedChangedListener listener)
	{
		mChangedListener = listener;
	}
	
	/**
	 * 选中状态发生改变监听接口
	 */
	public static interface OnCheckedChangedListener
	{
		/**
		 * 选中状态发生改变监听接口回调方法
		 * @param v 触发点击事件的View对象
		 * @param check 当前的选中状态
		 */
		public void OnCheckedChanged(View v, boolean check);
	}
	
}
