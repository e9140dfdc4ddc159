package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Choices of a popup list, one text per row.
 */
public class Adapter_PopWindowString extends Adapter_StringList {

	public Adapter_PopWindowString(Context context, ArrayList<String> list) {
		super(context, list, R.layout.adapter_pw_search_listview);
	}
}
