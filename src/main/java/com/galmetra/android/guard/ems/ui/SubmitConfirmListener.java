package com.galmetra.android.guard.ems.ui;

import app.exam.util.ConfirmDialog;

/**
 * "继续提交" hands the paper in; cancel keeps answering.
 */
class SubmitConfirmListener implements ConfirmDialog.DialogCallback {
	final ExamPaperActivity activity;

	SubmitConfirmListener(ExamPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positive() {
		activity.forceSubmit();
	}

	@Override
	public void negative() {
	}
}
