package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.BoShuoListBean;

import java.util.ArrayList;

/**
 * Dissertations of one degree-granting unit: title, author and date per row. The list is kept by
 * reference; the screen appends pages to it and calls notifyDataSetChanged.
 */
public class Adapter_BoShuo_ListView extends BaseAdapter {
	private Context context;
	private ArrayList<BoShuoListBean> list;

	public Adapter_BoShuo_ListView(Context context, ArrayList<BoShuoListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BoShuoListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_boshi_listview, null);
		}
		BoShuoListBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.Title);
		((TextView) convertView.findViewById(R.id.creator)).setText(bean.Creator);
		((TextView) convertView.findViewById(R.id.issue)).setText(bean.Date);
		return convertView;
	}
}
