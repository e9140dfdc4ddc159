/*
 * Feeds a list of HuiYi_DetailBean entries to an Android list widget, one row per entry. The
 * constructor keeps the caller's list itself, not a copy, so changes to it show up once the widget
 * is told the data changed. getView either builds a row from the adapter_huiyi_similar layout and
 * caches its four text views in a ViewHolder tag, or reuses a recycled row through that tag. It
 * then writes title, creator, source and date into the row.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.HuiYi_DetailBean;

import java.util.ArrayList;

public class Adapter_SimilarHuiyi_ListView extends BaseAdapter {
	ArrayList<HuiYi_DetailBean> listBean2;

	private Context context;

	public Adapter_SimilarHuiyi_ListView(Context context,
			ArrayList<HuiYi_DetailBean> listBean) {
		// Kept by reference; getCount and getItem read it on each call, so its current size bounds
		// the valid positions.
		listBean2 = listBean;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listBean2.size();
	}

	@Override
	public HuiYi_DetailBean getItem(int position) {
		return listBean2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String str;
		HuiYi_DetailBean item = getItem(position);
		// A recycled row already carries the holder attached in the else branch, so the four
		// lookups run only once per row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_huiyi_similar, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.issue = (TextView) convertView.findViewById(R.id.issue);
			convertView.setTag(holder);
		}
		holder.title.setText(item.getTitle());
		holder.creator.setText(item.getCreator());
		holder.source.setText(item.getSource());
		// The date text is shown in the view with id issue.
		str = item.getDate();
		holder.issue.setText(str);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;
	}

}
