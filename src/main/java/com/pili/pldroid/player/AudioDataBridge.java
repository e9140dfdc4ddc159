/*
 * Forwards each audio data callback from the engine, with its buffer and values unchanged, to the
 * owning player's audio data listener when one is set.
 */
package com.pili.pldroid.player;

import com.qiniu.qplayer.mediaEngine.MediaPlayer;

class AudioDataBridge implements MediaPlayer.a_2 {
    final ManagedMediaPlayer player;

    AudioDataBridge(ManagedMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void a(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        if (this.player.audioDataListener != null) {
            this.player.audioDataListener.onAudioData(bytes, i, i1, i2, i3, l);
        }
    }
}
