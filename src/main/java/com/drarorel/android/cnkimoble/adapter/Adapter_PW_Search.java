package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Lists strings and colors the row at the position given to the constructor blue, rgb(42, 131,
 * 211), and every other row grey, rgb(102, 102, 102). The selected position has no setter, so it
 * stays fixed for the adapter's lifetime.
 */
public class Adapter_PW_Search extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	private int selectedPosition;
	
	public Adapter_PW_Search(Context context,ArrayList<String> list,int selectedPosition) {
		this.context = context;
		this.list = list;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a new row and ignores convertView, so nothing from another position
		// carries over.
		View view = View.inflate(context, R.layout.adapter_pw_search, null);
		String str = list.get(position);
		TextView tvTextView = (TextView)view.findViewById(R.id.tv);
		// Only the text color marks the selection; the row's background stays as in the layout.
		if(position==selectedPosition){
			tvTextView.setTextColor(Color.rgb(42, 131, 211));
		}else{
			tvTextView.setTextColor(Color.rgb(102, 102, 102));
			
		}
		tvTextView.setText(str);
		return view;
	}

}
