package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Words the server suggests for the text typed so far, one per row.
 */
public class Adapter_SearchLink extends Adapter_StringList {

	public Adapter_SearchLink(Context context, ArrayList<String> list) {
		super(context, list, R.layout.adapter_searchlink);
	}
}
