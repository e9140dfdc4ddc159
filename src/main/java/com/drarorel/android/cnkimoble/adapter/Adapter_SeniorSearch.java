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
 * Results of an advanced search: title, authors, source and date per row; the "#" and "$" that
 * the server puts around the matched words are taken out of the title.
 */
public class Adapter_SeniorSearch extends BaseAdapter {
	private Context context;
	private ArrayList<SearchResultBean> list;

	public Adapter_SeniorSearch(Context context, ArrayList<SearchResultBean> list) {
		this.context = context;
		this.list = list;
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
		String title = item.getTitle() == null ? "" : item.getTitle().replace("#", "").replace("$", "");
		((TextView) convertView.findViewById(R.id.title)).setText(title);
		((TextView) convertView.findViewById(R.id.creator)).setText(item.getCreator());
		((TextView) convertView.findViewById(R.id.source)).setText(item.getSource());
		((TextView) convertView.findViewById(R.id.issue)).setText(item.getDate());
		return convertView;
	}
}
