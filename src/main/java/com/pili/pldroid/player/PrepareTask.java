/*
 * Rebuilds the engine on the main thread after a codec fallback: it makes the same calls as reset
 * and startPlayback on the old engine, creates a new engine from the player's current options,
 * restores the saved source and display, then makes the call start() makes, without touching the
 * idle flag.
 */
package com.pili.pldroid.player;

class PrepareTask implements Runnable {
    final ManagedMediaPlayer player;

    PrepareTask(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            this.player.mediaPlayer.v();
            this.player.mediaPlayer.t();
            this.player.initPlayer(this.player.options);
            if (this.player.headers == null) {
                this.player.mediaPlayer.a(this.player.dataSource);
            } else {
                this.player.mediaPlayer.a(this.player.dataSource, this.player.headers);
            }
            if (this.player.surfaceHolder != null) {
                this.player.mediaPlayer.a(this.player.surfaceHolder);
            } else if (this.player.surface != null) {
                this.player.mediaPlayer.a(this.player.surface);
            }
            this.player.mediaPlayer.s();
        } catch (Exception e) {
            e.printStackTrace();
            this.player.reportError();
        }
    }
}
