/*
 * Shows each matching subject's name in the single-text row layout that Adapter_Subject_Hot also
 * uses, so both lists look alike.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;

import java.util.ArrayList;

/**
 * Subjects whose names match the words typed: the subject's name.
 */
public class Adapter_Subject_Inner_Search extends Adapter_ListBase<SubjectDataBean> {

	public Adapter_Subject_Inner_Search(Context context, ArrayList<SubjectDataBean> list) {
		super(context, list, R.layout.adapter_pw_search_listview);
	}

	@Override
	protected void bindView(View view, int position) {
		// Only getName is bound; nothing marks which part of the name matched the typed words.
		SubjectDataBean item = getItem(position);
		((TextView) view.findViewById(R.id.tv)).setText(item.getName());
	}
}
