package com.galmetra.android.guard.ems.ui;

/**
 * Picks the major filter; the list reloads when the confirm button is pressed.
 */
class MajorItemClickListener extends CompanyItemClickListener {

	MajorItemClickListener(ExamIndexActivity activity) {
		super(activity);
	}

	@Override
	void pick(String code) {
		ExamIndexActivity.majorFilter = code;
		activity.filterAdapter.setSelectedMajorCode(code);
	}
}
