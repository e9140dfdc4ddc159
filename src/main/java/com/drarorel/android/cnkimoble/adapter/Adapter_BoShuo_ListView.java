package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.BoShuoListBean;

import java.util.ArrayList;

/**
 * Dissertations of one degree-granting unit: title, author and date per row. The list is kept by
 * reference; the screen appends pages to it and calls notifyDataSetChanged.
 */
public class Adapter_BoShuo_ListView extends Adapter_ListBase<BoShuoListBean> {

	public Adapter_BoShuo_ListView(Context context, ArrayList<BoShuoListBean> list) {
		super(context, list, R.layout.adapter_boshi_listview);
	}

	@Override
	protected void bindView(View view, int position) {
		BoShuoListBean bean = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(bean.Title);
		((TextView) view.findViewById(R.id.creator)).setText(bean.Creator);
		((TextView) view.findViewById(R.id.issue)).setText(bean.Date);
	}
}
