package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Search history or hot words under the search box, one word per row.
 */
public class Adapter_Search_LV extends Adapter_StringList {

	public Adapter_Search_LV(Context context, ArrayList<String> list) {
		super(context, list, R.layout.adapter_search_lv);
	}
}
