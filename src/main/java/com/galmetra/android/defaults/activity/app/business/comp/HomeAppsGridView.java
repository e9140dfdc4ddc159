/*
 * Grid view whose measured height grows to hold every row at once, so it can sit inside a
 * scrolling parent.
 */
package com.galmetra.android.defaults.activity.app.business.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按全部内容展开的gridview，便于嵌套在滚动视图中。
 */
public class HomeAppsGridView extends GridView {
	
	public HomeAppsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HomeAppsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HomeAppsGridView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec; with AT_MOST the grid
		// measures all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
