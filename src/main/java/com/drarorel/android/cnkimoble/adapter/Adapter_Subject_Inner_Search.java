package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;

import java.util.ArrayList;

/**
 * Subjects whose names match the words typed: the subject's name.
 */
public class Adapter_Subject_Inner_Search extends BaseAdapter {
	private Context context;
	private ArrayList<SubjectDataBean> list;

	public Adapter_Subject_Inner_Search(Context context, ArrayList<SubjectDataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SubjectDataBean getItem(int position) {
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
		SubjectDataBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv)).setText(item.getName());
		return convertView;
	}
}
