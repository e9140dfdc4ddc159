package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ThirdDataBean;

import java.util.ArrayList;

/**
 * Subjects that can be subscribed: the name and how many new items there are out of all.
 */
public class SubjectAddAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ThirdDataBean> list;

	public SubjectAddAdapter(Context context, ArrayList<ThirdDataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ThirdDataBean getItem(int position) {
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
		ThirdDataBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.msg_content)).setText(item.getUpdatecount() + "/" + item.getAllcount());
		return convertView;
	}
}
