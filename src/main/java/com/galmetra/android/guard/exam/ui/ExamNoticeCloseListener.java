/*
 * Click handler that closes the exam notice activity it was built with, whichever view was
 * clicked.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

/** 考试通知主页监听器 */
class ExamNoticeCloseListener implements View.OnClickListener {

  final ExamNoticeActivity activity;

  ExamNoticeCloseListener(ExamNoticeActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
