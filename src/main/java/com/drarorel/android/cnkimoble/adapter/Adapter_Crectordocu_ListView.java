/*
 * Binds up to four PagerDirector_lBean papers to rows that show the title, source, download count
 * and citation count. Each row reuses a ViewHolder kept as the view's tag. The labels for both
 * counts come from string resources and are placed before the bean's values.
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

public class Adapter_Crectordocu_ListView extends BaseAdapter {
	private Context context;
	ArrayList<PagerDirector_lBean> listBean2;

	public Adapter_Crectordocu_ListView(Context context,
			ArrayList<PagerDirector_lBean> listBean2) {
		this.listBean2 = listBean2;
		this.context = context;
	}

	@Override
	public int getCount() {

		// Caps the list at four rows: six papers show 4 rows, two papers show 2.
		if (listBean2.size() >= 4) {
			return 4;
		} else {
			return listBean2.size();
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PagerDirector_lBean item = getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_creator_listview, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.issue = (TextView) convertView.findViewById(R.id.issue);
			convertView.setTag(holder);
		}
		holder.title.setText(item.getTitle());
		// The view with id creator shows the paper's source here.
		holder.creator.setText(item.getSource());
		holder.source.setText(context.getString(R.string.xiazai)
				+ item.getDownloadedTimes());
		// An empty cited count is shown as 0, so the label never stands alone; getCitedTimes must
		// not return null, since isEmpty is called on it.
		if (!item.getCitedTimes().isEmpty()) {
			holder.issue.setText(context.getString(R.string.beiyin)
					+ item.getCitedTimes());
		} else {
			holder.issue.setText(context.getString(R.string.beiyin) + "0");
		}
		return convertView;
	}

	@Override
	public PagerDirector_lBean getItem(int position) {
		return listBean2.get(position);
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;
	}
}
