/*
 * Shows a toast with a custom layout for a caller-chosen number of milliseconds. It reaches the
 * Toast's internal TN object through reflection, calls its show method and posts a runnable that
 * calls hide after mDuration. If the reflection fails, showToast falls back to Toast.show. setText
 * only stores the text, which showToast copies into the view.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyToast
{
	private int mDuration;
	private String mText;
	/**
	 * Bound to the constructing thread's Looper, so the constructor must run on a thread that has
	 * one.
	 */
	private Handler mHandler = new Handler();
	private Context mContext;
	private Toast mToast;
	private Object mTN;
	private Method show, hide;
	/**
	 * Guards against showing twice and against hiding a toast that was not shown.
	 */
	private boolean isShow = false;
	private Runnable showRunnable = new Runnable() 
	{
		@Override
		public void run() {
			hide();
		}
	};
	private TextView mTextView;
	
	public MyToast(Context context, int duration)
	{
		this.mContext = context;
		mToast = new Toast(context);
		this.mDuration = duration;
		init();
	}
	
	private void hide()
	{
		if(!isShow)
			return;
		
		try {
			hide.invoke(mTN);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		isShow = false;
	}
	
	private void init() 
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.cnki_toast_layout, null);
		mTextView = (TextView) view.findViewById(R.id.toast_txt);
		mToast.setView(view);
		mToast.setGravity(Gravity.BOTTOM, 0, ViewUtils.dip2px(mContext, 24.0f));
		initToast();
	}
	
	// reach the toast's internal TN object to show and hide it manually
	private void initToast() 
	{
		try 
		{
			Field mtN = mToast.getClass().getDeclaredField("mTN");
			mtN.setAccessible(true);
			mTN = mtN.get(mToast);
			show = mTN.getClass().getMethod("show");
			hide = mTN.getClass().getMethod("hide");
			
			Field mNextView = mTN.getClass().getDeclaredField("mNextView");
			mNextView.setAccessible(true);
			mNextView.set(mTN, mToast.getView());
		} 
		catch (Exception e) 
		{
			show = null;
			e.printStackTrace();
		}
	}
	
	public void setText(String value)
	{
		mText = value;
	}
	
	public void setTextColor(ColorStateList list)
	{
		mTextView.setTextColor(list);
	}
	
	public void showToast()
	{
		if(isShow)
			return;
		initToast();
		if(show == null)
		{
			// The internal TN object could not be reached, so fall back to the Toast's own display.
			mTextView.setText(mText);
			// isShow stays false on this path, so each repeated call shows the toast again.
			mToast.show();
			return;
		}
		mTextView.setText(mText);
		isShow = true;
		
			try 
			{
				show.invoke(mTN);
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e) 
			{
				e.printStackTrace();
		}
		
		// mDuration goes to postDelayed, so it is read as milliseconds.
		mHandler.postDelayed(showRunnable, mDuration);
	}
	
	public void setTextColor(int color)
	{
		mTextView.setTextColor(color);
	}
}
