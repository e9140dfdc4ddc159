/*
 * Finishes the exam detail screen when its back button is clicked, which runs its onPause and
 * onDestroy location cleanup.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

class ExamDetailBackListener implements View.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailBackListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
