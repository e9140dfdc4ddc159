/*
 * A ViewPager whose only change is a fading edge length of zero, which turns edge fading off. It
 * can be created only with an AttributeSet, through the constructor shown.
 */
package core.windget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;

import java.lang.reflect.Field;

public class CustomViewPage extends ViewPager {

	@SuppressWarnings("unused")
	private static final String TAG = "CustomScrollView";

	private GestureDetector mGestureDetector;

	protected Field scrollView_mScroller;

	public CustomViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFadingEdgeLength(0);
	}

}
