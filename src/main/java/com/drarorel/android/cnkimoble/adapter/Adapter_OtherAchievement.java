/*
 * Binds each ChengGuo_DetailBean into a reused row through Adapter_ListBase, writing its four text
 * fields into the title, creator, source and issue views.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ChengGuo_DetailBean;

import java.util.ArrayList;

/**
 * Other achievements of the same makers or the same unit: title, makers, source and date.
 */
public class Adapter_OtherAchievement extends Adapter_ListBase<ChengGuo_DetailBean> {

	public Adapter_OtherAchievement(Context context, ArrayList<ChengGuo_DetailBean> list) {
		// The layout must contain TextViews with the ids title, creator, source and issue, because
		// bindView casts and uses each one without a check.
		super(context, list, R.layout.adapter_zhuanli_similar);
	}

	@Override
	protected void bindView(View view, int position) {
		ChengGuo_DetailBean item = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(item.Title);
		((TextView) view.findViewById(R.id.creator)).setText(item.Creator);
		((TextView) view.findViewById(R.id.source)).setText(item.Source);
		((TextView) view.findViewById(R.id.issue)).setText(item.Date);
	}
}
