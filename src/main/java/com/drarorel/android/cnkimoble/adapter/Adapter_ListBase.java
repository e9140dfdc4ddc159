package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One row per item of the list, inflated from the layout given when there is no row to reuse;
 * each subclass fills a row in bindView.
 */
public abstract class Adapter_ListBase<T> extends BaseAdapter {
	private Context context;
	protected List<T> list;
	private int layout;

	public Adapter_ListBase(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
		}
		bindView(convertView, position);
		return convertView;
	}

	/**
	 * Shows the item at position in its row.
	 */
	protected abstract void bindView(View view, int position);
}
