package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;

import java.util.ArrayList;

/**
 * Entries of a reference book under one index heading: the entry and the column it is in.
 */
public class Adapter_ReferBook_Pub_List extends BaseAdapter {
	private Context context;
	private ArrayList<ReferBook_Pub_DetailBean> list;

	public Adapter_ReferBook_Pub_List(Context context, ArrayList<ReferBook_Pub_DetailBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReferBook_Pub_DetailBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_msg_list, null);
		}
		ReferBook_Pub_DetailBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(item.itemTitle);
		((TextView) convertView.findViewById(R.id.msg_content)).setText(item.itemColumn);
		return convertView;
	}
}
