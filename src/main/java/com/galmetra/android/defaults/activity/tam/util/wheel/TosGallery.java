package com.galmetra.android.defaults.activity.tam.util.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * 滚轮列表：rows of a TosAdapterView. Rows are picked by a tap; the scroll-cycle setting is kept
 * for the screens that set it.
 */
public class TosGallery extends TosAdapterView<BaseAdapter> {

	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private boolean mScrollCycle = false;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

}
