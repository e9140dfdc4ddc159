/*
 * Binds NewsPaperListBean entries to rows showing a title, a creator and, in the source view, the
 * item's UpdateDate. Rows are reused through a ViewHolder that is attached to the view tag when
 * the row is first inflated, and each bind overwrites the shown texts.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.NewsPaperListBean;

import java.util.ArrayList;

public class Adapter_NewsPaper_Content_ListView extends BaseAdapter {

	private Context context;
	/**
	 * Taken by reference from the constructor; getCount and getItem both read it directly.
	 */
	ArrayList<NewsPaperListBean> listBean2;

	public Adapter_NewsPaper_Content_ListView(Context context,
			ArrayList<NewsPaperListBean> listBean2) {
		this.listBean2 = listBean2;
		this.context = context;

	}

	@Override
	public int getCount() {
		return listBean2.size();
	}

	@Override
	public NewsPaperListBean getItem(int position) {
		return listBean2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsPaperListBean itembean = this.getItem(position);

		final ViewHolder viewHolder;
		View view;
		// The holder in a recycled row's tag already points at that row's text views, so no lookup
		// is repeated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		} else {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.adapter_newspaper_listview,
					null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.creator = (TextView) view.findViewById(R.id.creator);
			viewHolder.source = (TextView) view.findViewById(R.id.source);
			viewHolder.issue = (TextView) view.findViewById(R.id.issue);
			// Attaching the holder here is what makes the cast in the recycled branch valid.
			view.setTag(viewHolder);
		}

		// Texts are set on every call so a reused row cannot show the previous item's values.
		viewHolder.title.setText(itembean.Title);
		viewHolder.creator.setText(itembean.Creator);
		// The view named source receives the update date, not a source name.
		viewHolder.source.setText(itembean.UpdateDate);

		return view;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;

	}
}
