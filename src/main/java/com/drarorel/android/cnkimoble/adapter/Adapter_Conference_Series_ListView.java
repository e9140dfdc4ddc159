/*
 * Binds ConferenceBean items to two-line rows showing the conference name and date. The row layout
 * is inflated once per view and its two TextViews are cached in a ViewHolder tag, so later binds
 * only reset the text.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ConferenceBean;

import java.util.ArrayList;

public class Adapter_Conference_Series_ListView extends BaseAdapter {

	private Context context;
	ArrayList<ConferenceBean> listBean2;

	public Adapter_Conference_Series_ListView(Context context,
			ArrayList<ConferenceBean> listBean2) {
		this.listBean2 = listBean2;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives zero rows.
		return listBean2.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Read through the typed getItem, so position must be below getCount.
		ConferenceBean item = getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_conference_series_listview, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			convertView.setTag(holder);
		}
		holder.title.setText(item.ConferenceName);
		holder.data.setText(item.ConferenceDate);

		return convertView;
	}

	@Override
	public ConferenceBean getItem(int position) {
		return listBean2.get(position);
	}

	class ViewHolder {
		TextView title;
		TextView data;

	}
}
