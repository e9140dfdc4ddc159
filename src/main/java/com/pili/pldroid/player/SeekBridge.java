/*
 * Forwards the engine's seek callback and its integer value to the owning player's seek-complete
 * listener as timeMs, with the wrapper player as source.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class SeekBridge implements MediaPlayer.f_2 {
    final ManagedMediaPlayer player;

    SeekBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void a(MediaPlayer mediaPlayer, int i) {
        if (this.player.seekCompleteListener != null) {
            this.player.seekCompleteListener.onSeekComplete(this.player, i);
        }
    }
}
