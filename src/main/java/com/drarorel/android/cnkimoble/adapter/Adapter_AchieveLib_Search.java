package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * Search results within a scholar's achievement library: title, makers, source and date. From the
 * person's own home view the makers line is left out (they are the person).
 */
public class Adapter_AchieveLib_Search extends BaseAdapter {
	private Context context;
	private ArrayList<SearchResultBean> list;
	private boolean isFromPersonView;

	public Adapter_AchieveLib_Search(Context context, ArrayList<SearchResultBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setIsFromPersonView(boolean isFromPersonView) {
		this.isFromPersonView = isFromPersonView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchResultBean getItem(int position) {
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
		SearchResultBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		TextView creator = (TextView) convertView.findViewById(R.id.creator);
		creator.setText(item.getCreator());
		creator.setVisibility(isFromPersonView ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.source)).setText(item.getSource());
		((TextView) convertView.findViewById(R.id.issue)).setText(item.getDate());
		return convertView;
	}
}
