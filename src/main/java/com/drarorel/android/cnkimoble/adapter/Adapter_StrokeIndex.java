/*
 * Shows ReferBook_Pub_DetailBean entries as single text cells, either a stroke count followed by a
 * suffix string or an item title, chosen by the index type given at construction. Each call to
 * getView inflates a fresh adapter_strokeindex row, so no text or size carries over from an
 * earlier item.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.ArrayList;

public class Adapter_StrokeIndex extends BaseAdapter {
	private Context context;
	private ArrayList<ReferBook_Pub_DetailBean> list;
	private String indexType;

	public Adapter_StrokeIndex(Context context,
			ArrayList<ReferBook_Pub_DetailBean> list,String indexType) {
		this.context = context;
		this.list = list;
		this.indexType=indexType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=View.inflate(context, R.layout.adapter_strokeindex, null);
		TextView tv_text=(TextView) view.findViewById(R.id.tv_text);
		String txt = "";
		// Any type other than "0" shows the title; indexType must not be null, since equals is
		// called on it.
		if(indexType.equals("0")){//笔画
			txt = getItem(position).firstStroke+context.getString(R.string.stroke);
		}
		else{
			txt = getItem(position).itemTitle;
		}
		// Longer text gets a smaller size: three characters use px2dip of 28, four or more use
		// px2dip of 22, and one or two keep the layout's size. Empty text leaves the cell blank.
		if (!TextUtils.isEmpty(txt)) {
			int count=txt.length();
			if(count == 3){
				tv_text.setTextSize(ViewUtils.px2dip(context, 28));
			}
			else if(count >= 4){
				tv_text.setTextSize(ViewUtils.px2dip(context, 22));
			}
			tv_text.setText(txt);
		}
		return view;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReferBook_Pub_DetailBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
