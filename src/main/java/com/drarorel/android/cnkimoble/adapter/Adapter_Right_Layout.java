package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.FilterBean;

import java.util.ArrayList;

/**
 * Rows of the search filter drawer: each filter value's name and the number of results it holds.
 */
public class Adapter_Right_Layout extends BaseAdapter {
	private Context context;
	private ArrayList<FilterBean> list;

	public Adapter_Right_Layout(Context context, ArrayList<FilterBean> list) {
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
			convertView = View.inflate(context, R.layout.adapter_right_layout, null);
		}
		FilterBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.tv_num)).setText(bean.getNum());
		return convertView;
	}

}
