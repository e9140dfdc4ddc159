package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;

import java.util.List;

/**
 * The literature of one block of a home or subject list: title, authors and pages per row.
 */
public class SubjectListItemAdapter extends BaseAdapter {
	private Context context;
	private List<PagerDirector_lBean> list;

	public SubjectListItemAdapter(Context context, List<PagerDirector_lBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public PagerDirector_lBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_journal_listview, null);
		}
		PagerDirector_lBean item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.creator)).setText(item.getCreator());
		((TextView) convertView.findViewById(R.id.pager_count)).setText(item.getPageRange());
		return convertView;
	}
}
