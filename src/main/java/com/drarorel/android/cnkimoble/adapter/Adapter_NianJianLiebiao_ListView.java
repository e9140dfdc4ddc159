/*
 * Binds NianJian_DetailBean entries to rows showing a title, a creator and a date, with the date
 * placed in the view named source. A recycled row supplies its ViewHolder through the view tag.
 * Only a new row is inflated and searched for its text views.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.NianJian_DetailBean;

import java.util.ArrayList;

public class Adapter_NianJianLiebiao_ListView extends BaseAdapter {

	private Context context;
	/**
	 * Used by reference from the constructor; getItem indexes it directly, so positions must stay
	 * below its size.
	 */
	ArrayList<NianJian_DetailBean> listBean2;

	public Adapter_NianJianLiebiao_ListView(Context context,
			ArrayList<NianJian_DetailBean> listBean2) {
		this.listBean2 = listBean2;
		this.context = context;

	}

	@Override
	public int getCount() {
		return listBean2.size();
	}

	@Override
	public NianJian_DetailBean getItem(int position) {
		return listBean2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NianJian_DetailBean itembean = this.getItem(position);

		final ViewHolder viewHolder;
		View view;
		// Reusing convertView together with its tagged holder avoids both inflation and
		// findViewById for rows that scroll back into view.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		} else {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.adapter_nianjian_listview,
					null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.creator = (TextView) view.findViewById(R.id.creator);
			viewHolder.source = (TextView) view.findViewById(R.id.source);
			viewHolder.issue = (TextView) view.findViewById(R.id.issue);
			// This tag is the only link from a recycled view back to its holder.
			view.setTag(viewHolder);
		}

		// Title, creator and date are overwritten on every bind, so recycled rows never keep older
		// values.
		viewHolder.title.setText(itembean.getTitle());
		viewHolder.creator.setText(itembean.getCreator());
		viewHolder.source.setText(itembean.getDate());

		return view;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;

	}
}
