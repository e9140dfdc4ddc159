/*
 * Click handler that finishes the message list activity it holds, whatever view triggered the
 * click.
 */
package com.galmetra.android.guard.exam.ui;

import android.view.View;

/** 消息主页监听器 */
class MessageCloseListener implements View.OnClickListener {

  final MessageActivity activity;

  MessageCloseListener(MessageActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
