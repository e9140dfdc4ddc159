package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Choices of the publication screen's filter popup, one text per row.
 */
public class PWBookListAdapter extends Adapter_StringList {

	public PWBookListAdapter(Context context, ArrayList<String> list) {
		super(context, list, R.layout.adapter_pw_search_listview);
	}
}
