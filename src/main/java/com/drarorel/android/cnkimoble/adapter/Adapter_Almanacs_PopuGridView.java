package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AlmanacsBean;

import java.util.ArrayList;

/**
 * Years of an almanac in the year popup, one cell per edition showing its year.
 */
public class Adapter_Almanacs_PopuGridView extends BaseAdapter {
	private Context context;
	private ArrayList<AlmanacsBean> list;

	public Adapter_Almanacs_PopuGridView(Context context, ArrayList<AlmanacsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.adapter_journal_popgridview, null);
		TextView tvTextView = (TextView) view.findViewById(R.id.tv);
		tvTextView.setText(list.get(position).Year);
		return view;
	}
}
