package com.galmetra.android.guard.ems.ui;

/**
 * Signs in to the exam of the class.
 */
class SignClickListener extends ReportClickListener {

	SignClickListener(ExamEntranceActivity activity) {
		super(activity, true);
	}
}
