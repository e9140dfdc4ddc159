package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.guard.ems.domain.ExamInfo;

/**
 * Loads the user's answers; showExamUserAnswer then opens the answer sheet.
 */
class LookPaperClickListener implements View.OnClickListener {
	final ExamEntranceActivity activity;
	final ExamInfo examInfo;

	LookPaperClickListener(ExamEntranceActivity activity, ExamInfo examInfo) {
		this.activity = activity;
		this.examInfo = examInfo;
	}

	@Override
	public void onClick(View v) {
		activity.mPresenter.loadExamItems(examInfo.getExamId());
	}
}
