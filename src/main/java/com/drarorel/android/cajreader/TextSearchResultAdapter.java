/*
 * Binds a list of text-search hits to the rows of a list view, one row per hit showing its page
 * and its text. The adapter keeps the caller's list object itself, so its count, items and rows
 * follow that list. getView reuses a recycled row and that row's cached views whenever the list
 * view offers one.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the hits of a text search, each with its page and its text. It shows the list it is given,
 * so the hits added to that list appear after notifyDataSetChanged.
 */
public class TextSearchResultAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<TextSearchResultItem> elements;

	public TextSearchResultAdapter(Context context, List<TextSearchResultItem> objects) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		elements = objects;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the list, not a particular hit,
		// and changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated and its two text views are looked up only once; they are stored in
		// the tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cajreader_text_search_row,
					null);

			holder = new ViewHolder();

			holder.page = (TextView) convertView.findViewById(R.id.search_result_page);
			holder.text = (TextView) convertView.findViewById(R.id.search_result_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TextSearchResultItem item = elements.get(position);

		// The hit's page number fills the placeholder of the text_search_result_page format
		// string, so a hit with mPage 3 shows that format with 3 in it.
		holder.page.setText(String.format(mContext.getResources().getString(
				R.string.text_search_result_page), item.mPage));
		holder.text.setText(item.mText);

		return convertView;
	}

	private class ViewHolder {
		TextView page;
		TextView text;
	}
}
