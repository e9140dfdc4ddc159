package com.galmetra.android.defaults.activity.skill.adapter;

import android.content.Context;

import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.els.adapter.SelectedNameAdapter;

import java.util.List;

/**
 * Backs the list of first-level skill departments on the skill category page, one name per row. The selected row is marked as selected (update(position) moves the mark).
 */
public class SkillCategoryAdapter extends SelectedNameAdapter<Department> {

	public SkillCategoryAdapter(Context context, List<Department> list) {
		super(context, list);
	}

	@Override
	protected String name(Department item) {
		return item.getName();
	}
}
