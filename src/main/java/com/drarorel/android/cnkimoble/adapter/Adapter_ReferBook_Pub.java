package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.view.View;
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
public class Adapter_ReferBook_Pub extends Adapter_ListBase<ReferBook_PubBean> {

	public interface CallBack {
		void onclick(View v);
	}

	private Activity activity;
	private CallBack callBack;

	public Adapter_ReferBook_Pub(Activity activity, ArrayList<ReferBook_PubBean> list, CallBack callBack) {
		super(activity, list, R.layout.adapter_referbook_pub);
		this.activity = activity;
		this.callBack = callBack;
	}

	@Override
	protected void bindView(View convertView, int position) {
		ReferBook_PubBean bean = getItem(position);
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
	}
}
