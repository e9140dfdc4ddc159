package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * Results of an advanced search: title, authors, source and date per row; the "#" and "$" that
 * the server puts around the matched words are taken out of the title.
 */
public class Adapter_SeniorSearch extends Adapter_ListBase<SearchResultBean> {

	public Adapter_SeniorSearch(Context context, ArrayList<SearchResultBean> list) {
		super(context, list, R.layout.adapter_zhuanli_similar);
	}

	@Override
	protected void bindView(View view, int position) {
		SearchResultBean item = getItem(position);
		String title = item.getTitle() == null ? "" : item.getTitle().replace("#", "").replace("$", "");
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.creator)).setText(item.getCreator());
		((TextView) view.findViewById(R.id.source)).setText(item.getSource());
		((TextView) view.findViewById(R.id.issue)).setText(item.getDate());
	}
}
