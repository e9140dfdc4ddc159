/*
 * Binds each similar standard's Title, Creator, Source and Date into the row layout the patent and
 * advanced-search lists also use.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.BiaoZhun_DetailBean;

import java.util.ArrayList;

/**
 * Standards similar to the one shown: title, drafters, source and date.
 */
public class Adapter_SimilarBiaoZhun_ListView extends Adapter_ListBase<BiaoZhun_DetailBean> {

	public Adapter_SimilarBiaoZhun_ListView(Context context, ArrayList<BiaoZhun_DetailBean> list) {
		super(context, list, R.layout.adapter_zhuanli_similar);
	}

	@Override
	protected void bindView(View view, int position) {
		// Fields are read directly from the bean; a null field is passed to setText unchanged.
		BiaoZhun_DetailBean item = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(item.Title);
		((TextView) view.findViewById(R.id.creator)).setText(item.Creator);
		((TextView) view.findViewById(R.id.source)).setText(item.Source);
		((TextView) view.findViewById(R.id.issue)).setText(item.Date);
	}
}
