/*
 * Shows each hot subject's name in the single-text row layout that Adapter_Subject_Inner_Search
 * and PWBookListAdapter share.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.SubjectHotBean;

import java.util.ArrayList;

/**
 * Hot subjects, shown while the subject search box is empty: the subject's name.
 */
public class Adapter_Subject_Hot extends Adapter_ListBase<SubjectHotBean> {

	public Adapter_Subject_Hot(Context context, ArrayList<SubjectHotBean> list) {
		super(context, list, R.layout.adapter_pw_search_listview);
	}

	@Override
	protected void bindView(View view, int position) {
		// Only the name is bound; any other SubjectHotBean data is left off the row.
		SubjectHotBean item = getItem(position);
		((TextView) view.findViewById(R.id.tv)).setText(item.getName());
	}
}
