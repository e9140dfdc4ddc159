/*
 * Binds a list of PagerDirector_lBean items to rows of the adapter_creator_listview layout,
 * showing each item's title, source, download count and cited count. getView recycles rows through
 * a ViewHolder kept in the row's tag, so the four TextView lookups run only when a row is first
 * inflated.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;

import java.util.ArrayList;

public class Adapter_ScholarMore_listview extends BaseAdapter {
	/**
	 * Held by reference, so changes the caller makes to this list appear after the caller calls
	 * notifyDataSetChanged.
	 */
	ArrayList<PagerDirector_lBean> listBean2;
	private Context context;

	public Adapter_ScholarMore_listview(Context context, ArrayList<PagerDirector_lBean> listBean2) {
		this.listBean2 = listBean2;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listBean2.size();
	}

	@Override
	public PagerDirector_lBean getItem(int position) {
		return listBean2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PagerDirector_lBean item = getItem(position);
		ViewHolder vh;
		if (convertView != null) {
			// A recycled row always carries a holder here, because every newly inflated row gets
			// its tag before it is returned.
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			View view = View.inflate(context, R.layout.adapter_creator_listview, null);
			vh.title = (TextView) view.findViewById(R.id.title);
			vh.creator = (TextView) view.findViewById(R.id.creator);
			vh.source = (TextView) view.findViewById(R.id.source);
			vh.issue = (TextView) view.findViewById(R.id.issue);
			convertView = view;
			convertView.setTag(vh);
		}
		vh.title.setText(item.getTitle());
		vh.creator.setText(item.getSource());
		vh.source.setText(context.getString(R.string.xiazai) + item.getDownloadedTimes());

		// An empty cited count is shown as the cited label followed by "0" instead of a bare
		// label.
		if (!item.getCitedTimes().isEmpty()) {
			vh.issue.setText(context.getString(R.string.beiyin) + item.getCitedTimes());
		} else {
			vh.issue.setText(context.getString(R.string.beiyin) + "0");
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView issue;
		TextView source;
	}

}
