/*
 * Binds ZhuanLi_DetailBean entries to list rows built from the adapter_zhuanli_similar layout, one
 * row per entry. The caller's list is kept without copying, and its size is read fresh on each
 * getCount call. getView either reuses a recycled row through its ViewHolder tag or inflates and
 * tags a new one, then fills title, creator, source and date.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ZhuanLi_DetailBean;

import java.util.ArrayList;

public class Adapter_SimilarZhuanLi_ListView extends BaseAdapter {
	ArrayList<ZhuanLi_DetailBean> listBean2;

	private Context context;

	public Adapter_SimilarZhuanLi_ListView(Context context,
			ArrayList<ZhuanLi_DetailBean> listBean) {
		// Held by reference; positions passed to getItem must stay below the list's current size.
		listBean2 = listBean;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listBean2.size();
	}

	@Override
	public ZhuanLi_DetailBean getItem(int position) {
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
		ZhuanLi_DetailBean item = getItem(position);
		// Recycled rows keep the holder set in the else branch, so lookups happen once per row,
		// not once per bind.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_zhuanli_similar, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.issue = (TextView) convertView.findViewById(R.id.issue);
			convertView.setTag(holder);
		}
		holder.title.setText(item.getTitle());
		holder.creator.setText(item.getCreator());
		holder.source.setText(item.getSource());
		// The date text goes into the issue view.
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
