package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Suggestions under the search box: the related words while typing, the saved history when the
 * box is empty. Rows are read from the list at each bind.
 */
public class Adapter_Search_Relative extends Adapter_StringList {

	public Adapter_Search_Relative(Context context, ArrayList<String> list) {
		super(context, list, R.layout.adapter_search_relative);
	}
}
