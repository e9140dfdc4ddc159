package com.qiniu.pili.droid.streaming.demo.fragment;

import com.pili.pldroid.player.ManagedMediaPlayer;

/**
 * Starts playing once prepared, unless the activity is paused by then.
 */
class PreparedListener implements ManagedMediaPlayer.OnPreparedListener {
  final PLVideoViewFragment fragment;

  PreparedListener(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPrepared(ManagedMediaPlayer player) {
    fragment.tipsView.setVisibility(android.view.View.INVISIBLE);
    if (!fragment.isActivityPaused) {
      fragment.startPlayback();
    }
  }
}
