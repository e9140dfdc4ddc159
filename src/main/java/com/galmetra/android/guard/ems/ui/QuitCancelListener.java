package com.galmetra.android.guard.ems.ui;

import app.exam.util.ConfirmDialog;

/**
 * Leaves the answer sheet; nothing is saved in this mode.
 */
class QuitCancelListener implements ConfirmDialog.DialogCallback {
	final ExamPaperActivity activity;

	QuitCancelListener(ExamPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positive() {
		activity.finish();
	}

	@Override
	public void negative() {
	}
}
