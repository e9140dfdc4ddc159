/*
 * Drives a dismissible text prompt bar inside a given root view. show fills in the text and makes
 * the bar visible. Tapping the close icon hides it, while tapping the text first notifies an
 * optional listener and then hides it. Views are found through Library's getViewById during
 * construction. A global layout listener narrows the bar to screen width whenever the measured
 * text plus icon would overflow the screen.
 */
package com.drarorel.android.cnkimobile.library.re.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.Library;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

public class LibraryPrompt extends Library implements View.OnClickListener {

	private LinearLayout mPromt;
	private TextView mContent;
	private ImageView mClose;
	
	private OnContentClickListener mOnContentClick;
	
	public LibraryPrompt(Context context, View root) {
		super(context, root);
		
		init();
	}

	private void init(){
		mPromt = (LinearLayout) getViewById(R.id.fragment_libraryre_prompt);
		mContent = (TextView) getViewById(R.id.fragment_library_prompt_content);
		mContent.setOnClickListener(this);
		mClose = (ImageView) getViewById(R.id.fragment_library_prompt_close);
		mClose.setOnClickListener(this);
		
		// Screen width is captured once here and reused by every later layout pass.
		WindowManager wm = (WindowManager) CnkiApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics metrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(metrics);
	    final int screenWidth = metrics.widthPixels;
		// The listener stays registered, so the width check repeats on every layout pass.
		mPromt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int contentWidth = mContent.getMeasuredWidth();
				int closeWidth = mClose.getMeasuredWidth();
				MyLog.v("library_prompt", "screenWidth = " + screenWidth + ",mContent.width = " + mContent.getWidth() + ",mClose.width = " + mClose.getMeasuredWidth());
				// Example: screen 1080, text 1000, icon 120 gives 1120 > 1080, so the bar becomes
				// 1080 wide and the text 960.
				if(screenWidth < (contentWidth + closeWidth)){
					// These casts require the bar to sit in a RelativeLayout and the text in a
					// LinearLayout; otherwise a ClassCastException is thrown.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPromt.getLayoutParams();
					layoutParams.width = screenWidth;
					mPromt.setLayoutParams(layoutParams);
					LinearLayout.LayoutParams contentParams = (android.widget.LinearLayout.LayoutParams) mContent.getLayoutParams();
					contentParams.width = screenWidth - closeWidth;
					mContent.setLayoutParams(contentParams);
					// The max width makes the text wrap inside the space left beside the icon.
					mContent.setMaxWidth(contentParams.width);
				}
			}
			
		});
	}
	
	public void close(){
		mPromt.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.fragment_library_prompt_close){
			close();
		}else if(id == R.id.fragment_library_prompt_content){
			// The listener is optional; with none set, a tap on the text just closes the bar.
			if(mOnContentClick != null){
				mOnContentClick.onContentClick();
			}
			close();
		}
	}

	public void setOnContentClickListener(OnContentClickListener contentListener){
		mOnContentClick = contentListener;
	}
	
	public void show(String content){
		// Null or empty content is ignored, leaving the bar's current text and visibility as they
		// were.
		if(TextUtils.isEmpty(content)){
			return;
		}
		mContent.setText(content);
		mPromt.setVisibility(View.VISIBLE);
	}
	
	public interface OnContentClickListener{
		public void onContentClick();
	}
	
}
