/*
 * Routes pull-to-refresh gestures on the message list to the presenter's loadMessages, always with
 * the current user id.
 */
package com.galmetra.android.guard.exam.ui;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galmetra.android.defaults.MainApplication;

class MessageRefreshListener implements OnRefreshLoadMoreListener {

  final MessageActivity activity;

  MessageRefreshListener(MessageActivity activity) {
    this.activity = activity;
  }

  /**
   * Load-more passes false as the first argument.
   */
  @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    activity.mPresenter.loadMessages(false, MainApplication.getUserId_2());
  }

  /**
   * Refresh passes true; apart from that flag, both calls are identical.
   */
  @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    activity.mPresenter.loadMessages(true, MainApplication.getUserId_2());
  }
}
