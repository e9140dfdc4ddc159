/*
 * Logs only the byte count and timestamp of each video frame the player reports, at verbose level
 * under the video fragment's tag.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.util.Log;

import com.pili.pldroid.player.ManagedMediaPlayer;

class VideoFrameListenerImpl implements ManagedMediaPlayer.OnVideoDataListener {
  final PLVideoViewFragment fragment;

  VideoFrameListenerImpl(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onVideoData(byte[] data, int size, int pts, int flags, int width, long time) {
    Log.v(PLVideoViewFragment.TAG, "onVideoFrame: " + size + " bytes, ts " + time);
  }
}
