package com.drarorel.android.cnkimoble.message;

import android.content.Context;

import com.drarorel.android.cnkimoble.adapter.Adapter_StringList;
import com.drarorel.android.cnkimobile.R;

import java.util.List;

/**
 * Literature types to search in, for the article picker's type popup.
 */
public class TypePopWindowAdapter extends Adapter_StringList {

	public TypePopWindowAdapter(Context context, List<String> list) {
		super(context, list, R.layout.adapter_pw_search_listview);
	}
}
