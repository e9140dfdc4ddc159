package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.FilterBean;

import java.util.ArrayList;

/**
 * Rows of the search filter drawer: each filter value's name and the number of results it holds.
 */
public class Adapter_Right_Layout extends Adapter_ListBase<FilterBean> {

	public Adapter_Right_Layout(Context context, ArrayList<FilterBean> list) {
		super(context, list, R.layout.adapter_right_layout);
	}

	@Override
	protected void bindView(View view, int position) {
		FilterBean bean = getItem(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName());
		((TextView) view.findViewById(R.id.tv_num)).setText(bean.getNum());
	}
}
