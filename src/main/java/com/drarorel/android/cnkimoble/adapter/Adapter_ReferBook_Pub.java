package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ReferBook_PubBean;

import java.util.ArrayList;

/**
 * Index of a reference book by letter: each heading, and under an opened (selected) heading its
 * entries. A tap on a heading goes to the CallBack with the heading's view, tagged with its
 * position in the list; the screen flips the heading's isSelect and refreshes.
 */
public class Adapter_ReferBook_Pub extends BaseAdapter {

	public interface CallBack {
		void onclick(View v);
	}

	private Activity activity;
	private ArrayList<ReferBook_PubBean> list;
	private CallBack callBack;

	public Adapter_ReferBook_Pub(Activity activity, ArrayList<ReferBook_PubBean> list, CallBack callBack) {
		this.activity = activity;
		this.list = list;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReferBook_PubBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.adapter_referbook_pub, null);
		}
		ReferBook_PubBean bean = list.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.referbook_pub_title);
		title.setText(bean.title);
		title.setTag(position);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onclick(v);
			}
		});
		LinearLayout rows = (LinearLayout) convertView.findViewById(R.id.referbook_pub_rows);
		rows.removeAllViews();
		if (bean.isSelect && bean.rows != null) {
			for (String row : bean.rows) {
				TextView tv = new TextView(activity);
				tv.setText(row);
				rows.addView(tv);
			}
		}
		return convertView;
	}
}
