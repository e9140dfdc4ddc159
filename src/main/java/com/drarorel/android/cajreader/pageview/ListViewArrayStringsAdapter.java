/*
 * Adapter that shows a string array as text rows, colouring one chosen row blue and the rest
 * white. The row count comes from the itemCount argument rather than the array length, so it must
 * not exceed the number of items. setSpecitalItem picks the highlighted position.
 */
package com.drarorel.android.cajreader.pageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

public class ListViewArrayStringsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mItems;
	private int mItemCount;
	/**
	 * The default of -1 matches no position, so no row is highlighted.
	 */
	private int mSpecialItemPostion = -1;

	public ListViewArrayStringsAdapter(Context context, String[] items,
			int itemCount) {
		this.mInflater = LayoutInflater.from(context);
		mItems = items;
		mItemCount = itemCount;
	}

	private boolean specialItem(TextView t) {
		t.setTextColor(Color.BLUE);
		return true;
	}

	private boolean normalItem(TextView t) {
		t.setTextColor(Color.WHITE);
		return true;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	@Override
	public String getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;

		// The text view is kept as the row's tag so recycled rows skip
		// findViewById().
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.page_num_text2, null);
			text = (TextView) convertView.findViewById(R.id.text_num2);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}

		// The colour is set on every bind because a recycled row keeps the colour of the row it
		// last showed.
		if (position == mSpecialItemPostion) {
			specialItem(text);
		} else {
			normalItem(text);
		}

		text.setText(mItems[position]);

		return convertView;
	}

	/**
	 * Takes effect only when rows are bound again; this does not call notifyDataSetChanged.
	 */
	public void setSpecitalItem(int specitalItemPostion) {
		mSpecialItemPostion = specitalItemPostion;
	}

}
