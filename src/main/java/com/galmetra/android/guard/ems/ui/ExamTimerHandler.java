package com.galmetra.android.guard.ems.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the exam clock: 500 is the per-second tick, 1000 is sent when time runs out and hands
 * the paper in.
 */
class ExamTimerHandler extends Handler {
	final ExamPaperActivity activity;

	ExamTimerHandler(ExamPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 500) {
			activity.updateUI();
		} else if (msg.what == 1000) {
			activity.forceSubmit();
		}
	}
}
