/*
 * Binds a list of Journal_ListBean entries to rows that show a title, a creator and a print page
 * number. Each row reuses a recycled view when the list passes one in, and reaches its text views
 * through the ViewHolder stored in that view's tag. A new row is inflated only when no recycled
 * view is given.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.Journal_ListBean;

import java.util.ArrayList;

public class Adapter_JournalListView extends BaseAdapter {

	private String TAG = Adapter_JournalListView.class.getSimpleName();
	private Context context;
	/**
	 * Kept by reference from the constructor, and getCount and getItem read it directly, so the
	 * row count always follows this list's current size.
	 */
	ArrayList<Journal_ListBean> listBean2;

	public Adapter_JournalListView(Context context,
			ArrayList<Journal_ListBean> listBean2) {
		this.listBean2 = listBean2;
		this.context = context;

	}

	@Override
	public int getCount() {
		return listBean2.size();
	}

	@Override
	public Journal_ListBean getItem(int position) {
		return listBean2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Journal_ListBean itembean = this.getItem(position);

		final ViewHolder viewHolder;
		View view;
		// A recycled row already carries the ViewHolder set at inflation, so its text views are
		// reached without searching the layout again.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		} else {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.adapter_journallistview, null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.creator = (TextView) view.findViewById(R.id.creator);
			viewHolder.pager_count = (TextView) view
					.findViewById(R.id.pager_count);
			// Storing the holder in the tag is what lets the recycled branch above cast getTag
			// back to a ViewHolder.
			view.setTag(viewHolder);
		}

		// All three texts are set on every call, so a recycled row never keeps the previous item's
		// values.
		viewHolder.title.setText(itembean.Title);
		viewHolder.creator.setText(itembean.Creator);
		viewHolder.pager_count.setText(itembean.PrintPageNumber);

		return view;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView pager_count;

	}
}
