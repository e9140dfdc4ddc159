package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.SubjectHotBean;

import java.util.ArrayList;

/**
 * Hot subjects, shown while the subject search box is empty: the subject's name.
 */
public class Adapter_Subject_Hot extends BaseAdapter {
	private Context context;
	private ArrayList<SubjectHotBean> list;

	public Adapter_Subject_Hot(Context context, ArrayList<SubjectHotBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SubjectHotBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_pw_search_listview, null);
		}
		SubjectHotBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv)).setText(item.getName());
		return convertView;
	}
}
