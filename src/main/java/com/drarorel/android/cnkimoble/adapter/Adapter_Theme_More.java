package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;

import java.util.ArrayList;

/**
 * Recommended themes: the title and the summary of each.
 */
public class Adapter_Theme_More extends BaseAdapter {
	private Context context;
	private ArrayList<ThemeRecommendBean> list;

	public Adapter_Theme_More(Context context, ArrayList<ThemeRecommendBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ThemeRecommendBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_theme_more, null);
		}
		ThemeRecommendBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.title);
		((TextView) convertView.findViewById(R.id.summary)).setText(bean.summary);
		return convertView;
	}
}
