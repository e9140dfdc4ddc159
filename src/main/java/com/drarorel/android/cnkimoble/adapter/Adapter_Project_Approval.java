/*
 * Binds each ProjectBean into a reused message-list row through Adapter_ListBase.
 * Adapter_Project_Declare inherits this same binding.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ProjectBean;

import java.util.ArrayList;

/**
 * Approved research projects of a field: title, unit and date.
 */
public class Adapter_Project_Approval extends Adapter_ListBase<ProjectBean> {

	public Adapter_Project_Approval(Context context, ArrayList<ProjectBean> list) {
		// Reuses the message list layout, so the title, contributor and date go into the
		// msg_title, msg_content and msg_time views.
		super(context, list, R.layout.adapter_msg_list);
	}

	@Override
	protected void bindView(View view, int position) {
		ProjectBean item = getItem(position);
		((TextView) view.findViewById(R.id.msg_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.msg_content)).setText(item.getContributor());
		((TextView) view.findViewById(R.id.msg_time)).setText(item.getDate());
	}
}
