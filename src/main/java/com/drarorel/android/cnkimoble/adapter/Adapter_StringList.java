package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

/**
 * One text per row, shown in the row layout's text view R.id.tv.
 */
public class Adapter_StringList extends Adapter_ListBase<String> {

	public Adapter_StringList(Context context, List<String> list, int layout) {
		super(context, list, layout);
	}

	@Override
	protected void bindView(View view, int position) {
		((TextView) view.findViewById(R.id.tv)).setText(getItem(position));
	}
}
