/*
 * ScrollView that passes each change of scroll offset on to a PageRender.MyView.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.drarorel.android.cajreader.PageRender;

public class MyScrollView extends ScrollView {
	protected String TAG = "MyScrollView";

	/**
	 * Offsets last forwarded; starting at 0 means a first change to exactly (0,0) is not
	 * forwarded.
	 */
	private int old_l = 0;
	private int old_t = 0;
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyScrollView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Must be set before the first scroll change, as onScrollChanged calls it without a null
	 * check.
	 */
	public PageRender.MyView view1;
	private void init(Context context) {
		
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// only forward when the position really changed
		if(l!=old_l||t!=old_t){
			view1.onScrollChanged(l, t, oldl, oldt);
			
			old_l=l;
			old_t=t;
		}
	}
}
