/*
 * Forwards each video data callback from the engine, with its buffer and values unchanged, to the
 * owning player's video data listener when one is set.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class VideoDataBridge implements MediaPlayer.h_2 {
    final ManagedMediaPlayer player;

    VideoDataBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void a(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        if (this.player.videoDataListener != null) {
            this.player.videoDataListener.onVideoData(bytes, i, i1, i2, i3, l);
        }
    }
}
