package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Suggestions under the search box: the related words while typing, the saved history when the
 * box is empty. Rows are read from the list at each bind.
 */
public class Adapter_Search_Relative extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public Adapter_Search_Relative(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_search_relative, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(list.get(position));
		return convertView;
	}

}
