package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;

import java.util.List;

/**
 * Sort choices of the project lists: each choice's text, the selected one in blue.
 */
public class Adapter_PopWindow extends BaseAdapter {
	private Context context;
	private List<PopWindowBean> list;

	public Adapter_PopWindow(Context context, List<PopWindowBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PopWindowBean getItem(int position) {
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
		PopWindowBean bean = list.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(bean.text);
		tv.setTextColor(bean.isSelect ? Color.rgb(42, 131, 211) : Color.rgb(102, 102, 102));
		return convertView;
	}
}
