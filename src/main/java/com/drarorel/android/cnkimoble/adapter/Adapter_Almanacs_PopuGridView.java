package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AlmanacsBean;

import java.util.ArrayList;

/**
 * Years of an almanac in the year popup, one cell per edition showing its year.
 */
public class Adapter_Almanacs_PopuGridView extends Adapter_ListBase<AlmanacsBean> {

	public Adapter_Almanacs_PopuGridView(Context context, ArrayList<AlmanacsBean> list) {
		super(context, list, R.layout.adapter_journal_popgridview);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell each time: the cell given for reuse is not taken.
		return super.getView(position, null, parent);
	}

	@Override
	protected void bindView(View view, int position) {
		((TextView) view.findViewById(R.id.tv)).setText(getItem(position).Year);
	}
}
