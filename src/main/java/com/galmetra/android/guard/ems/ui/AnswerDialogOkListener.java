package com.galmetra.android.guard.ems.ui;

import android.view.View;

import app.exam.util.FlatDialog;

/**
 * Closes the "all answers right" notice; the answer sheet is not opened.
 */
class AnswerDialogOkListener implements View.OnClickListener {
	final ExamEntranceActivity activity;
	final FlatDialog alert;

	AnswerDialogOkListener(ExamEntranceActivity activity, FlatDialog alert) {
		this.activity = activity;
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.dismiss();
	}
}
