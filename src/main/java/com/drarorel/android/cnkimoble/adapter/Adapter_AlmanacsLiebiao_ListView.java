package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AlmanacsListBean;

import java.util.ArrayList;

/**
 * Entries of one almanac year: title and creator per row. The list is kept by reference; the
 * screen appends pages to it and calls notifyDataSetChanged.
 */
public class Adapter_AlmanacsLiebiao_ListView extends Adapter_ListBase<AlmanacsListBean> {

	public Adapter_AlmanacsLiebiao_ListView(Context context, ArrayList<AlmanacsListBean> list) {
		super(context, list, R.layout.adapter_nianjian_listview);
	}

	@Override
	protected void bindView(View view, int position) {
		AlmanacsListBean bean = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(bean.Title);
		((TextView) view.findViewById(R.id.creator)).setText(bean.Creator);
	}
}
