/*
 * Click handler that finishes the exam notice detail activity passed to its constructor, ignoring
 * which view was clicked.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

class ExamNoticeDetailCloseListener implements View.OnClickListener {

  final ExamNoticeDetailActivity activity;

  ExamNoticeDetailCloseListener(ExamNoticeDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
