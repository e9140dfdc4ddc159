package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;

import com.galmetra.android.defaults.activity.els.constants.ElsCategory;

import java.util.List;

/**
 * Backs the list of first-level course categories on the category page, one name per row. The selected row is marked as selected (update(position) moves the mark).
 */
public class ElsNewCategoryAdapter extends SelectedNameAdapter<ElsCategory> {

	public ElsNewCategoryAdapter(Context context, List<ElsCategory> list) {
		super(context, list);
	}

	@Override
	protected String name(ElsCategory item) {
		return item.getCategoryName();
	}
}
