package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * Search results within a scholar's achievement library: title, makers, source and date. From the
 * person's own home view the makers line is left out (they are the person).
 */
public class Adapter_AchieveLib_Search extends Adapter_ListBase<SearchResultBean> {
	private boolean isFromPersonView;

	public Adapter_AchieveLib_Search(Context context, ArrayList<SearchResultBean> list) {
		super(context, list, R.layout.adapter_zhuanli_similar);
	}

	public void setIsFromPersonView(boolean isFromPersonView) {
		this.isFromPersonView = isFromPersonView;
	}

	@Override
	protected void bindView(View view, int position) {
		SearchResultBean item = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
		TextView creator = (TextView) view.findViewById(R.id.creator);
		creator.setText(item.getCreator());
		creator.setVisibility(isFromPersonView ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.source)).setText(item.getSource());
		((TextView) view.findViewById(R.id.issue)).setText(item.getDate());
	}
}
