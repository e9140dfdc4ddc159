/*
 * Binds each PagerDirector_lBean's title, creator and page range into the journal list row, and
 * reports zero rows when no list was given.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;

import java.util.List;

/**
 * The literature of one block of a home or subject list: title, authors and pages per row.
 */
public class SubjectListItemAdapter extends Adapter_ListBase<PagerDirector_lBean> {

	public SubjectListItemAdapter(Context context, List<PagerDirector_lBean> list) {
		super(context, list, R.layout.adapter_journal_listview);
	}

	@Override
	public int getCount() {
		// Reads the inherited list field, so a null list gives an empty view instead of a crash.
		return list == null ? 0 : list.size();
	}

	@Override
	protected void bindView(View view, int position) {
		// The pager_count field shows getPageRange, so it shows the article's pages and not a
		// count.
		PagerDirector_lBean item = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.creator)).setText(item.getCreator());
		((TextView) view.findViewById(R.id.pager_count)).setText(item.getPageRange());
	}
}
