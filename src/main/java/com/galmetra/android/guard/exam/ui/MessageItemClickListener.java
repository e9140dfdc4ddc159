/*
 * Opens the message detail screen for a tapped row, handing over the message at that position as a
 * Serializable extra under messageBean.
 */
package com.galmetra.android.guard.exam.ui;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;

class MessageItemClickListener implements BaseQuickAdapter.OnItemClickListener {

  final MessageActivity activity;

  MessageItemClickListener(MessageActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
    Intent intent = new Intent(activity, MessageDetailActivity.class);
    // Elements of activity.messages must implement Serializable, or this cast throws
    // ClassCastException when a row is tapped.
    intent.putExtra("messageBean", (Serializable) activity.messages.get(i));
    activity.startActivity(intent);
  }
}
