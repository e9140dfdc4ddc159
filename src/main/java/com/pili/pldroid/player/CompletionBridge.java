/*
 * Turns the engine's completion callback into a call on the owning player's completion listener,
 * reporting the wrapper player; nothing happens when no listener is set.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class CompletionBridge implements MediaPlayer.g_2 {
    final ManagedMediaPlayer player;

    CompletionBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void a(MediaPlayer mediaPlayer) {
        if (this.player.completionListener != null) {
            this.player.completionListener.onCompletion(this.player);
        }
    }
}
