package com.galmetra.android.guard.ems.ui;

import android.view.View;

import com.galmetra.android.guard.ems.domain.ExamInfo;

/**
 * Loads the user's answers; showExamUserAnswer then opens the answer sheet.
 */
class LookPaperClickListener extends EntranceButtonListener {

	LookPaperClickListener(ExamEntranceActivity activity, ExamInfo examInfo) {
		super(activity, examInfo);
	}

	@Override
	public void onClick(View v) {
		activity.mPresenter.loadExamAnswer(examInfo.getExamId());
	}
}
