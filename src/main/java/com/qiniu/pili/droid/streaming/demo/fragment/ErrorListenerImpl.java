/*
 * Handles a player error by saving its code on the fragment, cancelling queued handler work and
 * choosing the tip text by network state.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.view.View;

import com.pili.pldroid.player.ManagedMediaPlayer;
import com.qiniu.pili.droid.streaming.demo.R;

/**
 * Shows the tips: no network, or the player's error. The error code is kept in stateFlag.
 */
class ErrorListenerImpl implements ManagedMediaPlayer.OnErrorListener {
  final PLVideoViewFragment fragment;

  ErrorListenerImpl(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onError(ManagedMediaPlayer player, int errorCode) {
    fragment.stateFlag = errorCode;
    // Drops every pending message and callback, so that nothing queued on the fragment's handler
    // runs after the error tip is shown.
    fragment.handler.removeCallbacksAndMessages(null);
    boolean online = fragment.isNetworkAvailable(fragment.getContext());
    fragment.tipsTextView.setText(online ? R.string.pl_video_play_error : R.string.pl_video_no_network);
    fragment.tipsView.setVisibility(View.VISIBLE);
    return true;
  }
}
