/*
 * Binds each ThemeRecommendBean's title and summary fields into its row; HomeThemePagerAdapter
 * shows the same beans as pictures with titles.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;

import java.util.ArrayList;

/**
 * Recommended themes: the title and the summary of each.
 */
public class Adapter_Theme_More extends Adapter_ListBase<ThemeRecommendBean> {

	public Adapter_Theme_More(Context context, ArrayList<ThemeRecommendBean> list) {
		super(context, list, R.layout.adapter_theme_more);
	}

	@Override
	protected void bindView(View view, int position) {
		// title and summary are read as public fields; the bean's picture id is not shown in this
		// list.
		ThemeRecommendBean bean = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(bean.title);
		((TextView) view.findViewById(R.id.summary)).setText(bean.summary);
	}
}
