/*
 * Click handler that closes the message detail activity it was constructed with, regardless of
 * which view was clicked.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

/** 消息详情页相关页面监听器 */
class MessageDetailCloseListener implements View.OnClickListener {

  final MessageDetailActivity activity;

  MessageDetailCloseListener(MessageDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
