package com.galmetra.android.guard.ems.ui;

import android.view.View;

/**
 * The title's back button leaves the paper the same way as the back key.
 */
class BackClickListener2 implements View.OnClickListener {
	final ExamPaperActivity activity;

	BackClickListener2(ExamPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.quitExam();
	}
}
