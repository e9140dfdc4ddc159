/*
 * Binds each PopWindowBean into a single-text row through Adapter_ListBase, reusing the search
 * popup's row layout.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;

import java.util.List;

/**
 * Sort choices of the project lists: each choice's text, the selected one in blue.
 */
public class Adapter_PopWindow extends Adapter_ListBase<PopWindowBean> {

	public Adapter_PopWindow(Context context, List<PopWindowBean> list) {
		super(context, list, R.layout.adapter_pw_search_listview);
	}

	@Override
	protected void bindView(View view, int position) {
		PopWindowBean bean = getItem(position);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(bean.text);
		// The color is set on both branches because rows are reused, and the unselected color is
		// the grey rgb(102, 102, 102). After isSelect changes, notifyDataSetChanged is needed to
		// recolor the rows.
		tv.setTextColor(bean.isSelect ? Color.rgb(42, 131, 211) : Color.rgb(102, 102, 102));
	}
}
