package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ThirdDataBean;

import java.util.ArrayList;

/**
 * Subjects that can be subscribed: the name and how many new items there are out of all.
 */
public class SubjectAddAdapter extends Adapter_ListBase<ThirdDataBean> {

	public SubjectAddAdapter(Context context, ArrayList<ThirdDataBean> list) {
		super(context, list, R.layout.adapter_msg_list);
	}

	@Override
	protected void bindView(View view, int position) {
		ThirdDataBean item = getItem(position);
		((TextView) view.findViewById(R.id.msg_title)).setText(item.getName());
		((TextView) view.findViewById(R.id.msg_content)).setText(item.getUpdatecount() + "/" + item.getAllcount());
	}
}
