/*
 * Shows LiteratureSimilarBean entries as list rows with title, creator, source and date, reading
 * the bean's public fields directly. Rows come from the adapter_literrature_similar layout, and
 * their four text views are cached in a ViewHolder tag so recycled rows skip the lookups. Each
 * field is shown only when it has text; a null or empty field hides its view with GONE so the row
 * closes up around it.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;

import java.util.ArrayList;

public class Adapter_SimilarLiterrature_ListView extends BaseAdapter {
	ArrayList<LiteratureSimilarBean> listBean;

	private Context context;

	public Adapter_SimilarLiterrature_ListView(Context context,
			ArrayList<LiteratureSimilarBean> listBean) {
		// Keeps the caller's list itself, not a copy; positions must stay below its size.
		this.listBean = listBean;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public LiteratureSimilarBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LiteratureSimilarBean item = getItem(position);
		// A recycled row comes back with its holder attached, and some of its views may still be
		// hidden from the item it showed before.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_literrature_similar, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.issue = (TextView) convertView.findViewById(R.id.issue);
			convertView.setTag(holder);
		}
		// VISIBLE is set again on every bind because a reused row may have been hidden for an
		// earlier item with an empty title; without this, a later title would stay invisible.
		if (!TextUtils.isEmpty(item.Title)) {
			holder.title.setText(item.Title);
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(item.Creator)) {
			holder.creator.setText(item.Creator);
			holder.creator.setVisibility(View.VISIBLE);
		} else {
			holder.creator.setVisibility(View.GONE);

		}
		if (!TextUtils.isEmpty(item.Source)) {
			holder.source.setText(item.Source);
			holder.source.setVisibility(View.VISIBLE);
		} else {
			holder.source.setVisibility(View.GONE);

		}
		// The date goes into the issue view under the same show-or-hide rule as the other three
		// fields.
		if (!TextUtils.isEmpty(item.Date)) {
			holder.issue.setText(item.Date);
			holder.issue.setVisibility(View.VISIBLE);
		} else {
			holder.issue.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView creator;
		TextView source;
		TextView issue;
	}

}
