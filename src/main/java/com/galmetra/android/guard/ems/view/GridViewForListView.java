/*
 * A GridView that measures its height with a very large AT_MOST limit, so it lays out every row
 * instead of scrolling inside another scroll container.
 */
package com.galmetra.android.guard.ems.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * @Description: ListView and GridView in a ScrollView
 */
public class GridViewForListView extends GridView {

	public GridViewForListView(Context context) {
		super(context);
	}

	public GridViewForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
		// the remaining bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
