/*
 * Binds Journal_MPFDBean entries to rows of adapter_huiyi_xilie_listview, each showing a
 * conference name and date. A ViewHolder stored as the row tag caches both TextViews, so recycled
 * rows only receive new text.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.Journal_MPFDBean;

import java.util.ArrayList;

public class Adapter_Huiyi_XiLie_ListView extends BaseAdapter {
	private Context context;
	ArrayList<Journal_MPFDBean> listBean2;

	public Adapter_Huiyi_XiLie_ListView(Context context,
			ArrayList<Journal_MPFDBean> listBean2) {
		this.listBean2 = listBean2;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Assumes a non-null list; its size is the row count.
		return listBean2.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Journal_MPFDBean item = getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_huiyi_xilie_listview, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			convertView.setTag(holder);
		}
		holder.title.setText(item.getConferenceName());
		// A null value from the bean shows as empty text, since TextView.setText treats null as
		// empty.
		holder.data.setText(item.getConferenceDate());

		return convertView;
	}

	@Override
	public Journal_MPFDBean getItem(int position) {
		return listBean2.get(position);
	}

	class ViewHolder {
		TextView title;
		TextView data;

	}
}
