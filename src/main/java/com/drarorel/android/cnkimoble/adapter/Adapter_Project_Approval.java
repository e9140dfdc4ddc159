package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ProjectBean;

import java.util.ArrayList;

/**
 * Approved research projects of a field: title, unit and date.
 */
public class Adapter_Project_Approval extends BaseAdapter {
	private Context context;
	private ArrayList<ProjectBean> list;

	public Adapter_Project_Approval(Context context, ArrayList<ProjectBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProjectBean getItem(int position) {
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
		ProjectBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.msg_content)).setText(item.getContributor());
		((TextView) convertView.findViewById(R.id.msg_time)).setText(item.getDate());
		return convertView;
	}
}
