package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Units of a foreign paper's authors, one per row.
 */
public class Adapter_Contributor extends Adapter_StringList {

	public Adapter_Contributor(Context context, ArrayList<String> list) {
		super(context, list, R.layout.adapter_contributor);
	}
}
