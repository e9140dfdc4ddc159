package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Choices of a popup list, one text per row.
 */
public class Adapter_PopWindowString extends Adapter_PW_Search_Listview {

	public Adapter_PopWindowString(Context context, ArrayList<String> list) {
		super(context, list);
	}
}
