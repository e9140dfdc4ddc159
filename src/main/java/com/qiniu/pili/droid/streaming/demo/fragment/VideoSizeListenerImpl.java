/*
 * Logs each new video size reported by the player at info level, for example onVideoSizeChanged:
 * 1280x720, under the video fragment's tag.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.util.Log;

import com.pili.pldroid.player.ManagedMediaPlayer;

class VideoSizeListenerImpl implements ManagedMediaPlayer.OnVideoSizeChangedListener {
  final PLVideoViewFragment fragment;

  VideoSizeListenerImpl(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onVideoSizeChanged(ManagedMediaPlayer player, int width, int height) {
    Log.i(PLVideoViewFragment.TAG, "onVideoSizeChanged: " + width + "x" + height);
  }
}
