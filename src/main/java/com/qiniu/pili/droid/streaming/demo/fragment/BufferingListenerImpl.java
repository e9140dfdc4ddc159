/*
 * Logs each buffering progress report from the player as a percentage, at debug level under the
 * video fragment's tag; nothing else reacts to it.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.util.Log;

import com.pili.pldroid.player.ManagedMediaPlayer;

class BufferingListenerImpl implements ManagedMediaPlayer.OnBufferingUpdateListener {
  final PLVideoViewFragment fragment;

  BufferingListenerImpl(PLVideoViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBufferingUpdate(ManagedMediaPlayer player, int percent) {
    Log.d(PLVideoViewFragment.TAG, "onBufferingUpdate: " + percent);
  }
}
