/*
 * Handles engine errors: a codec failure while decode mode is 2 is taken over by switching to mode
 * 0 and rebuilding the engine, and any other error goes to the error listener.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class ErrorBridge implements MediaPlayer.d_2 {
    final ManagedMediaPlayer player;

    ErrorBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean a(MediaPlayer mediaPlayer, int i) {
        // An engine code of 0 is reported as -1, the player's ERROR_GENERAL.
        int errorCode = i == 0 ? -1 : i;
        // On a codec failure in decode mode 2, switch to mode 0 and prepare again
        if (errorCode == -2003 && this.player.decodeMode == 2) {
            this.player.decodeMode = 0;
            // Writing the mode back into options matters because PrepareTask builds the new engine
            // from these options.
            this.player.options.setInteger("mediacodec", this.player.decodeMode);
            if (this.player.infoListener != null) {
                this.player.infoListener.onInfo(this.player, 802, 0);
            }
            this.player.postPrepareTask();
            return true;
        }
        if (this.player.errorListener == null || !this.player.errorListener.onError(this.player, errorCode)) {
            return false;
        }
        return true;
    }
}
