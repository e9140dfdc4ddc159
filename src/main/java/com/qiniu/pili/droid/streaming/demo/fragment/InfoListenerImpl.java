package com.qiniu.pili.droid.streaming.demo.fragment;

import com.pili.pldroid.player.ManagedMediaPlayer;

/**
 * The first video frame hides the tips and starts the stream info updates.
 */
class InfoListenerImpl implements ManagedMediaPlayer.OnInfoListener {
  final PLVideoViewFragment fragment;

  InfoListenerImpl(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onInfo(ManagedMediaPlayer player, int what, int extra) {
    if (what == ManagedMediaPlayer.INFO_VIDEO_FIRST_FRAME) {
      fragment.tipsView.setVisibility(android.view.View.INVISIBLE);
      fragment.scheduleInfoUpdate();
    }
    return true;
  }
}
