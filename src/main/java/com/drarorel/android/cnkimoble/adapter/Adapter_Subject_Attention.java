package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * Literature of a followed subject or search: title, authors, source and date per row. setParm
 * keeps the words searched for; the server marks them in the title between "#" and "$", which are
 * taken out for display.
 */
public class Adapter_Subject_Attention extends Adapter_SeniorSearch {
	private String parm;

	public Adapter_Subject_Attention(Context context, ArrayList<SearchResultBean> list) {
		super(context, list);
	}

	public void setParm(String parm) {
		this.parm = parm;
	}
}
