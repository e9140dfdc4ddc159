/*
 * Connects the pull-to-refresh layout to the notice presenter. Both gestures call loadNotices with
 * the current user id, and only the boolean argument differs between them.
 */
package com.galmetra.android.guard.exam.ui;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galmetra.android.defaults.MainApplication;

class ExamNoticeRefreshListener implements OnRefreshLoadMoreListener {

  final ExamNoticeActivity activity;

  ExamNoticeRefreshListener(ExamNoticeActivity activity) {
    this.activity = activity;
  }

  /**
   * Load-more passes false as loadNotices' first argument.
   */
  @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    activity.mPresenter.loadNotices(false, MainApplication.getUserId_2());
  }

  /**
   * Pull-down refresh passes true, which is its only difference from onLoadMore.
   */
  @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    activity.mPresenter.loadNotices(true, MainApplication.getUserId_2());
  }
}
