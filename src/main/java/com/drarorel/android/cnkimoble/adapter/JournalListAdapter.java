package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.Journal_ListBean;

import java.util.List;

/**
 * Articles of one journal issue: title, creators and printed pages per row. The list is kept by
 * reference; the screen appends pages to it and calls notifyDataSetChanged.
 */
public class JournalListAdapter extends BaseAdapter {

	private Context context;
	private List<Journal_ListBean> list;

	public JournalListAdapter(Context context, List<Journal_ListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Journal_ListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Journal_ListBean itembean = getItem(position);
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_journallistview, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.creator = (TextView) convertView.findViewById(R.id.creator);
			viewHolder.pager_count = (TextView) convertView.findViewById(R.id.pager_count);
			convertView.setTag(viewHolder);
		}
		viewHolder.title.setText(itembean.Title);
		viewHolder.creator.setText(itembean.Creator);
		viewHolder.pager_count.setText(itembean.PrintPageNumber);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView pager_count;
	}
}
