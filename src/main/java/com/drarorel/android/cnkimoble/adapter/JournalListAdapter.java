package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.Journal_ListBean;

import java.util.List;

/**
 * Articles of one journal issue: title, creators and printed pages per row. The list is kept by
 * reference; the screen appends pages to it and calls notifyDataSetChanged.
 */
public class JournalListAdapter extends Adapter_ListBase<Journal_ListBean> {

	public JournalListAdapter(Context context, List<Journal_ListBean> list) {
		super(context, list, R.layout.adapter_journallistview);
	}

	@Override
	protected void bindView(View view, int position) {
		Journal_ListBean itembean = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(itembean.Title);
		((TextView) view.findViewById(R.id.creator)).setText(itembean.Creator);
		((TextView) view.findViewById(R.id.pager_count)).setText(itembean.PrintPageNumber);
	}
}
