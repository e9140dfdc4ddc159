package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ChengGuo_DetailBean;

import java.util.ArrayList;

/**
 * Achievements similar to the one shown: title, makers, source and date.
 */
public class Adapter_SimilarChengGuo_ListView extends BaseAdapter {
	private Context context;
	private ArrayList<ChengGuo_DetailBean> list;

	public Adapter_SimilarChengGuo_ListView(Context context, ArrayList<ChengGuo_DetailBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChengGuo_DetailBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_zhuanli_similar, null);
		}
		ChengGuo_DetailBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.Title);
		((TextView) convertView.findViewById(R.id.creator)).setText(item.Creator);
		((TextView) convertView.findViewById(R.id.source)).setText(item.Source);
		((TextView) convertView.findViewById(R.id.issue)).setText(item.Date);
		return convertView;
	}
}
