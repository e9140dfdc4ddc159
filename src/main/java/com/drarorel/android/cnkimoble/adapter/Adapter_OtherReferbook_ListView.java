/*
 * Binds OtherReferbookBean entries to rows with a snapshot text, a word count and a book title.
 * Each of the three views is shown only when its field is non-empty and is set to GONE otherwise.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.OtherReferbookBean;

import java.util.ArrayList;

public class Adapter_OtherReferbook_ListView extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference from the constructor; getCount and getItem read it directly.
	 */
	ArrayList<OtherReferbookBean> listBean;

	public Adapter_OtherReferbook_ListView(Context context,
			ArrayList<OtherReferbookBean> listBean) {
		this.listBean = listBean;
		this.context = context;

	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public OtherReferbookBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OtherReferbookBean itembean = this
				.getItem(position);

		final ViewHolder viewHolder;
		View view;
		// A recycled row brings its holder in the tag, so its three views need no new lookup.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		} else {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.adapter_referbook, null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.count = (TextView) view.findViewById(R.id.count);
			viewHolder.source = (TextView) view.findViewById(R.id.source);
			view.setTag(viewHolder);
		}

		// 条目名称
		if (!TextUtils.isEmpty(itembean.FullTextSnapshot)) {
			// Visibility is set in both branches because a recycled row may have been hidden for
			// an earlier item with an empty field.
			viewHolder.title.setVisibility(View.VISIBLE);
			// The markers "#" and "$" and every "<br>" are removed before parsing, so any other
			// HTML in the snapshot still formats the text.
			viewHolder.title.setText(Html.fromHtml(itembean.FullTextSnapshot
					.replace("#", "").replace("$", "").replace("<br>", "")));
		}else{
			viewHolder.title.setVisibility(View.GONE);
		}

		// 条目字数
		if (!TextUtils.isEmpty(itembean.ItemWordNumber)) {
			viewHolder.count.setVisibility(View.VISIBLE);
			// Prefixed with the number string resource and ": ", so a count of "1200" shows that
			// label followed by ": 1200".
			viewHolder.count.setText(context.getString(R.string.number) + ": "
					+ itembean.ItemWordNumber);
		} else {
			viewHolder.count.setVisibility(View.GONE);
		}

		// 来源标题
		if (!TextUtils.isEmpty(itembean.BookTitle)) {
			// The book title is shown unchanged, with no marker stripping or HTML parsing.
			viewHolder.source.setVisibility(View.VISIBLE);
			viewHolder.source.setText(itembean.BookTitle);
		} else {
			viewHolder.source.setVisibility(View.GONE);
		}

		return view;
	}

	class ViewHolder {
		TextView title;
		TextView count;
		TextView source;
	}
}
