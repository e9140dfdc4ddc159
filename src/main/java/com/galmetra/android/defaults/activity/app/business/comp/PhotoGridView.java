/*
 * Grid view that measures tall enough to show all of its rows for use inside a scrolling parent;
 * it can only be built with context and attributes.
 */
package com.galmetra.android.defaults.activity.app.business.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按全部内容展开的gridview
 */
public class PhotoGridView extends GridView {

	public PhotoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
