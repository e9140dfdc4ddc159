/*
 * Shows a list of strings as grid cells and gives the cell at selectedPosition the tv_bg
 * background. selectedPosition starts at 0 and changes only through clearSelection.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

public class Adapter_Journal_Grid extends BaseAdapter {
	private Context context;
	private ArrayList<String> array;
	private int selectedPosition = 0;


	public Adapter_Journal_Grid(Context context, ArrayList<String> array) {
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Sets which position is highlighted. The grid shows the change only when it next redraws its
	 * cells, for example after notifyDataSetChanged.
	 */
	public void clearSelection(int position) {
		selectedPosition = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String str = array.get(position);
		// Because a fresh cell is inflated on every call, any cell that is not selected starts
		// with the layout's own background, so an old highlight never carries over.
		View view = View.inflate(context, R.layout.adapter_jou_grid, null);
		TextView tvTextView = (TextView) view.findViewById(R.id.tv);
		tvTextView.setText(str);
		
		if (selectedPosition == position) {
			tvTextView.setBackgroundResource(R.drawable.tv_bg);
		} 
		
		return view;
	}
}
