/*
 * Binds HuiYi_DetailBean entries to rows of adapter_boshi_listview, showing the title, creator and
 * date. Rows are recycled with a ViewHolder kept in the view tag, so view lookups run once per
 * inflated row and each bind only replaces the text.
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

public class Adapter_HuiyiLiebiao_ListView extends BaseAdapter {
	private Context context;
	ArrayList<HuiYi_DetailBean> listBean2;

	public Adapter_HuiyiLiebiao_ListView(Context context,
			ArrayList<HuiYi_DetailBean> listBean2) {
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

		HuiYi_DetailBean item = getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_boshi_listview, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.issue = (TextView) convertView.findViewById(R.id.issue);
			convertView.setTag(holder);
		}
		holder.title.setText(item.getTitle());
		holder.creator.setText(item.getCreator());
		// The date is shown in the view with id source.
		holder.source.setText(item.getDate());
		return convertView;
	}

	@Override
	public HuiYi_DetailBean getItem(int position) {
		return listBean2.get(position);
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;

	}
}
