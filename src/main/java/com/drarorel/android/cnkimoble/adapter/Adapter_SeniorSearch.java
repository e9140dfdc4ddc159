package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * The results of an advanced search, shown as the plain search results are.
 */
public class Adapter_SeniorSearch extends Adapter_SearchResult {

	public Adapter_SeniorSearch(Context context, ArrayList<SearchResultBean> list) {
		super(context, list);
	}
}
