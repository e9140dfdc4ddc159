/*
 * Opens the notice detail screen for a tapped row, passing the template id of the notice at that
 * position in activity.notices.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ExamNoticeItemClickListener implements BaseQuickAdapter.OnItemClickListener {

  final ExamNoticeActivity activity;

  ExamNoticeItemClickListener(ExamNoticeActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
    ExamNoticeDetailActivity.toActivity(activity, activity.notices.get(i).getTemplateId());
  }
}
