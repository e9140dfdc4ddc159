/*
 * Lists ForeignLiteratureBean entries as rows from the adapter_journal_listview3 layout, reading
 * Title, Creator and Source straight from the bean's fields. The caller's list is kept as it is
 * and read on each getCount and getItem call. getView reuses a recycled row's ViewHolder from its
 * tag, or inflates a new row and tags it, then writes the three fields.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ForeignLiteratureBean;

import java.util.ArrayList;

public class Adapter_Similar_Foreign_ListView extends BaseAdapter {
	ArrayList<ForeignLiteratureBean> listBean2;

	private Context context;

	public Adapter_Similar_Foreign_ListView(Context context,
			ArrayList<ForeignLiteratureBean> listBean) {
		// Stored by reference; positions must stay below the list's current size.
		listBean2 = listBean;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listBean2.size();
	}

	@Override
	public ForeignLiteratureBean getItem(int position) {
		return listBean2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ForeignLiteratureBean item = getItem(position);
		// Reusing the tagged holder avoids repeating the findViewById lookups on each bind.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_journal_listview3, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.issue = (TextView) convertView.findViewById(R.id.issue);
			convertView.setTag(holder);
		}
		// Only three of the four cached views get text here; the issue view keeps what its layout
		// gives it.
		holder.title.setText(item.Title);
		holder.creator.setText(item.Creator);
		holder.source.setText(item.Source);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;
	}

}
