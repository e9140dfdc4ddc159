/*
 * Handles a tap in the filter list. pick stores the tapped ExamMajor's code in a static filter
 * field of ExamIndexActivity and in the filter adapter, then the adapter is told to redraw so the
 * choice shows. MajorItemClickListener overrides pick to set the major filter instead.
 */
package com.galmetra.android.guard.ems.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.guard.ems.domain.ExamMajor;

/**
 * Picks the range filter; the list reloads when the confirm button is pressed.
 */
class CompanyItemClickListener implements AdapterView.OnItemClickListener {
	final ExamIndexActivity activity;

	CompanyItemClickListener(ExamIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pick(((ExamMajor) parent.getItemAtPosition(position)).getMajorCode());
		activity.filterAdapter.notifyDataSetChanged();
	}

	void pick(String code) {
		ExamIndexActivity.companyFilter = code;
		activity.filterAdapter.setFilterCode(code);
	}
}
