/*
 * Passes every engine info event, with its two values, to the owning player's info listener and
 * always returns true, whatever the listener returns.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class InfoBridge implements MediaPlayer.e_2 {
    final ManagedMediaPlayer player;

    InfoBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean a(MediaPlayer mediaPlayer, int i, int i2) {
        if (this.player.infoListener != null) {
            this.player.infoListener.onInfo(this.player, i, i2);
        }
        return true;
    }
}
