package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

/**
 * List of strings for the search property popup: one text row per entry, chosen by the list's
 * item click listener.
 */
public class Adapter_PW_Search_Listview extends Adapter_StringList {

	public Adapter_PW_Search_Listview(Context context, List<String> list) {
		super(context, list, R.layout.adapter_pw_search_listview);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
