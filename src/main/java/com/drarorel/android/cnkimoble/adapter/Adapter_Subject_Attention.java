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
 * Literature of a followed subject or search: title, authors, source and date per row. setParm
 * keeps the words searched for; the server marks them in the title between "#" and "$", which are
 * taken out for display.
 */
public class Adapter_Subject_Attention extends BaseAdapter {
	private Context context;
	private ArrayList<SearchResultBean> list;
	private String parm;

	public Adapter_Subject_Attention(Context context, ArrayList<SearchResultBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setParm(String parm) {
		this.parm = parm;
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
