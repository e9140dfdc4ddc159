/*
 * Stand-in for PLDroidPlayer's PlayerState (the Qiniu player SDK, which no registry serves).
 */
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR, DESTROYED
}
