/*
 * Forwards the engine callback it is registered for to the owning player's prepared listener,
 * passing the wrapper player; without a listener the callback is dropped.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class PreparedBridge implements MediaPlayer.c_2 {
    final ManagedMediaPlayer player;

    PreparedBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void a(MediaPlayer mediaPlayer) {
        if (this.player.preparedListener != null) {
            this.player.preparedListener.onPrepared(this.player);
        }
    }
}
