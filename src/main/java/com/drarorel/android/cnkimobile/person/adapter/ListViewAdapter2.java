/*
 * Feeds a list of name and value rows to a ListView, showing each row in the platform's two-line
 * item layout with the name on the first line and the value on the second. The list is kept as
 * passed in, not copied.
 */
package com.drarorel.android.cnkimobile.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The person information rows as name and value, two lines each.
 */
public class ListViewAdapter2 extends BaseAdapter {
	private List<ListViewCell1> mData;
	private LayoutInflater mInflater;

	public ListViewAdapter2(Context context, List<ListViewCell1> data) {
		super();
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown; getItem and getView read the list
		// directly and need it to be non-null.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so both texts must be set again on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ListViewCell1 cell = mData.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(cell.mName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(cell.mContent);
		return convertView;
	}
}
