/*
 * Binds a list of ConferenceListBean items to rows of the adapter_newspaper_listview layout,
 * showing each item's Title, Creator and Date. Views are reused through a ViewHolder stored as the
 * row's tag. getItem is typed, so getView reads the bean's fields directly without a cast.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ConferenceListBean;

import java.util.ArrayList;

public class Adapter_ConferenceLiebiao_ListView extends BaseAdapter {
	private Context context;
	ArrayList<ConferenceListBean> listBean2;

	public Adapter_ConferenceLiebiao_ListView(Context context,
			ArrayList<ConferenceListBean> listBean2) {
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

		ConferenceListBean item = getItem(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder, so findViewById runs only once per
		// inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_newspaper_listview, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.issue = (TextView) convertView.findViewById(R.id.issue);
			convertView.setTag(holder);
		}
		holder.title.setText(item.Title);
		holder.creator.setText(item.Creator);
		// The date is shown in the view with id source.
		holder.source.setText(item.Date);
		return convertView;
	}

	@Override
	public ConferenceListBean getItem(int position) {
		return listBean2.get(position);
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;

	}
}
