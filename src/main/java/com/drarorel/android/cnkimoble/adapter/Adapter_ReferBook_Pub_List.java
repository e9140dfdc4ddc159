package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;

import java.util.ArrayList;

/**
 * Entries of a reference book under one index heading: the entry and the column it is in.
 */
public class Adapter_ReferBook_Pub_List extends Adapter_ListBase<ReferBook_Pub_DetailBean> {

	public Adapter_ReferBook_Pub_List(Context context, ArrayList<ReferBook_Pub_DetailBean> list) {
		super(context, list, R.layout.adapter_msg_list);
	}

	@Override
	protected void bindView(View view, int position) {
		ReferBook_Pub_DetailBean item = getItem(position);
		((TextView) view.findViewById(R.id.msg_title)).setText(item.itemTitle);
		((TextView) view.findViewById(R.id.msg_content)).setText(item.itemColumn);
	}
}
