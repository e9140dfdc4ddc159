package com.galmetra.android.guard.ems.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.guard.ems.domain.ExamMajor;

/**
 * Picks the major filter; the list reloads when the confirm button is pressed.
 */
class MajorItemClickListener implements AdapterView.OnItemClickListener {
	final ExamIndexActivity activity;

	MajorItemClickListener(ExamIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExamMajor major = (ExamMajor) parent.getItemAtPosition(position);
		ExamIndexActivity.majorFilter = major.getMajorCode();
		activity.filterAdapter.setSelectedMajorCode(ExamIndexActivity.majorFilter);
		activity.filterAdapter.notifyDataSetChanged();
	}
}
