/*
 * Builds one guide page per layout id, inflating it whenever the ViewPager asks for it. The
 * inflated view is both the page and its key, and the caller's single click listener is attached
 * to whichever of the two buttons a page contains.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimobile.R;

/**
 * The guide pages: one page per layout, in the given order; the pages' buttons (button2 on the
 * last page, guide3_spot) report their clicks to the listener.
 */
public class Adapter_ViewPager extends PagerAdapter {
	private Context context;
	private int[] layoutResIds;
	private View.OnClickListener listener;

	public Adapter_ViewPager(Context context, int[] layoutResIds, View.OnClickListener listener) {
		this.context = context;
		this.layoutResIds = layoutResIds;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null array gives zero pages instead of a crash.
		return layoutResIds == null ? 0 : layoutResIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so the key and the page are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false so the view is added exactly once, explicitly, below.
		View view = LayoutInflater.from(context).inflate(layoutResIds[position], container, false);
		for (int id : new int[] { R.id.button2, R.id.guide3_spot }) {
			View button = view.findViewById(id);
			// Pages that lack either id are skipped, so one loop serves every layout.
			if (button != null) {
				button.setOnClickListener(listener);
			}
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
