/*
 * Shows a list of strings, one per row, in the platform's single-line item layout. The list passed
 * in is kept as it is, not copied, so later changes to it show once the adapter is notified.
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
 * The choices of the head picture dialog (camera, gallery, cancel), one line each.
 */
public class SelectImageAdapter extends BaseAdapter {
	private List<String> mData;
	private LayoutInflater mInflater;

	public SelectImageAdapter(List<String> data, Context context) {
		super();
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView need it to be non-null.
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
		// A recycled row is reused, so its text is set again for the current position.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position));
		return convertView;
	}
}
