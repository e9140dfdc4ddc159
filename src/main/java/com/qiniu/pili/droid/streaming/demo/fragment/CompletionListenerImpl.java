package com.qiniu.pili.droid.streaming.demo.fragment;

import android.view.View;

import com.pili.pldroid.player.ManagedMediaPlayer;
import com.qiniu.pili.droid.streaming.demo.R;

/**
 * At the end, the tips say that the live has ended or that the video is over.
 */
class CompletionListenerImpl implements ManagedMediaPlayer.OnCompletionListener {
  final PLVideoViewFragment fragment;

  CompletionListenerImpl(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCompletion(ManagedMediaPlayer player) {
    fragment.handler.removeCallbacksAndMessages(null);
    fragment.tipsTextView.setText(fragment.isLive ? R.string.pl_video_live_ended : R.string.pl_video_completed);
    fragment.tipsView.setVisibility(View.VISIBLE);
  }
}
