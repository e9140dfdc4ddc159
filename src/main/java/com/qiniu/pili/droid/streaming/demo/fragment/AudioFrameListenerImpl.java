/*
 * Logs only the byte count and timestamp of each audio chunk the player reports, at verbose level
 * under the video fragment's tag.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.util.Log;

import com.pili.pldroid.player.ManagedMediaPlayer;

class AudioFrameListenerImpl implements ManagedMediaPlayer.OnAudioDataListener {
  final PLVideoViewFragment fragment;

  AudioFrameListenerImpl(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAudioData(byte[] data, int size, int pts, int flags, int stamp, long time) {
    Log.v(PLVideoViewFragment.TAG, "onAudioFrame: " + size + " bytes, ts " + time);
  }
}
