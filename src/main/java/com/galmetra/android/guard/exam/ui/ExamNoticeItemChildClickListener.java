/*
 * Handles clicks on a child view inside an exam notice row by asking the activity's presenter to
 * register the current user for that notice's template.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.MainApplication;

class ExamNoticeItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

  final ExamNoticeActivity activity;

  ExamNoticeItemChildClickListener(ExamNoticeActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
    // Position i indexes activity.notices directly, so that list must stay in the same order as
    // the rows the adapter shows.
    activity.mPresenter.registerNotice(MainApplication.getUserId_2(), activity.notices.get(i).getTemplateId());
  }
}
