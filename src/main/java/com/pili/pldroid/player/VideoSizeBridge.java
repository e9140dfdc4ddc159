/*
 * Reports each engine size callback to the owning player's video-size listener as width then
 * height, in the order the engine passed them, with the wrapper player.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class VideoSizeBridge implements MediaPlayer.i_2 {
    final ManagedMediaPlayer player;

    VideoSizeBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void a(MediaPlayer mediaPlayer, int i, int i2) {
        if (this.player.videoSizeChangedListener != null) {
            this.player.videoSizeChangedListener.onVideoSizeChanged(this.player, i, i2);
        }
    }
}
