package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

/**
 * List of strings for the search property popup: one text row per entry, chosen by the list's
 * item click listener.
 */
public class Adapter_PW_Search_Listview extends Adapter_ListBase<String> {

	public Adapter_PW_Search_Listview(Context context, List<String> list) {
		this(context, list, R.layout.adapter_pw_search_listview);
	}

	/** A row layout of its own, with the text view R.id.tv. */
	Adapter_PW_Search_Listview(Context context, List<String> list, int layout) {
		super(context, list, layout);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	protected void bindView(View view, int position) {
		((TextView) view.findViewById(R.id.tv)).setText(getItem(position));
	}
}
