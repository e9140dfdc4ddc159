/*
 * Runs on the given looper. Each message with what 1 rebuilds the stream info and asks the
 * fragment to schedule the next update.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Refreshes the stream info every 500 ms while the video plays.
 */
class PlaybackHandler extends Handler {
  final PLVideoViewFragment fragment;

  PlaybackHandler(PLVideoViewFragment fragment, Looper looper) {
    super(looper);
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    // Any other code, or a video that is not playing, does nothing and schedules nothing more.
    if (msg.what == 1 && fragment.videoView.isPlaying()) {
      fragment.buildStreamInfo();
      fragment.scheduleInfoUpdate();
    }
  }
}
