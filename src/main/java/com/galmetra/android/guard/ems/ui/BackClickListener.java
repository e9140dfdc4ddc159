package com.galmetra.android.guard.ems.ui;

import android.view.View;

/**
 * Closes ExamIndexActivity. It holds the activity only to call finish.
 */
class BackClickListener implements View.OnClickListener {
	final ExamIndexActivity activity;

	BackClickListener(ExamIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
