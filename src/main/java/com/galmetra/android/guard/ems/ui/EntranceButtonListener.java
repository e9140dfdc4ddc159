package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.guard.ems.domain.ExamInfo;

/**
 * Validates the exam; onSignResult then queries the paper token and loadPaperData opens the paper.
 */
class EntranceButtonListener implements View.OnClickListener {
	final ExamEntranceActivity activity;
	final ExamInfo examInfo;

	EntranceButtonListener(ExamEntranceActivity activity, ExamInfo examInfo) {
		this.activity = activity;
		this.examInfo = examInfo;
	}

	@Override
	public void onClick(View v) {
		// Disabled until onResume, so a second tap cannot start the exam twice.
		activity.entranceButton.setEnabled(false);
		activity.mPresenter.validateExam(examInfo.getExamId());
	}
}
