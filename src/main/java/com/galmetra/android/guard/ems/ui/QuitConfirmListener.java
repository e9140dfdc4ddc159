package com.galmetra.android.guard.ems.ui;

import app.exam.util.ConfirmDialog;

/**
 * Leaving an exam saves the answers first (the question shown, with the time left); showTemporaryExam
 * then finishes the screen.
 */
class QuitConfirmListener implements ConfirmDialog.DialogCallback {
	final ExamPaperActivity activity;

	QuitConfirmListener(ExamPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void positive() {
		activity.exitAfterSave = true;
		activity.viewPager.setOptionState(activity.viewPager.getCurrentPager(), activity.remainingSeconds, true);
		activity.submitOrTemporaryPaper(false);
	}

	@Override
	public void negative() {
	}
}
