package com.galmetra.android.guard.ems.ui;

import android.widget.RadioGroup;

import com.galmetra.android.jsdl.R;

/**
 * Switches between unfinished ("not") and finished ("has") exams and reloads the list.
 */
class StatusCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final ExamIndexActivity activity;

	StatusCheckedChangeListener(ExamIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.examStatus = checkedId == R.id.exam_has_finished ? "has" : "not";
		activity.loadSearchResults();
	}
}
