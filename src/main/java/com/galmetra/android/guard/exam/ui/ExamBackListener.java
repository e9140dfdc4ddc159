/*
 * Closes the exam list screen when its back button is clicked by finishing the activity passed in.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

class ExamBackListener implements View.OnClickListener {
    final ExamActivity activity;

    ExamBackListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
