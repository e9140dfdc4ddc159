/*
 * Stand-in for PLDroidPlayer's IMediaController (the Qiniu player SDK, which no registry serves):
 * what a video view needs of the controls laid over it.
 */
package com.pili.pldroid.player;

import android.widget.MediaController;

public interface IMediaController {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /** Called when the player's state changes, so the controls can show it. */
    void show();
}
