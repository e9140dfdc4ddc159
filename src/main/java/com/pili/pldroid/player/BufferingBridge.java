/*
 * Relays the engine's buffering update value to the owning player's buffering listener, passing
 * the wrapper player rather than the engine instance that raised it.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class BufferingBridge implements MediaPlayer.b_2 {
    final ManagedMediaPlayer player;

    BufferingBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void a(MediaPlayer mediaPlayer, int i) {
        if (this.player.bufferingUpdateListener != null) {
            this.player.bufferingUpdateListener.onBufferingUpdate(this.player, i);
        }
    }
}
