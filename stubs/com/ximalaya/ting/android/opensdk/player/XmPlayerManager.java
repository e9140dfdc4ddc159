/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * The player is a device that is not rebuilt: this one keeps the play list, the current sound and
 * whether it plays, and tells the status listeners of each change; it makes no sound.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {

    private static XmPlayerManager instance;

    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private int index = -1;
    private boolean playing;
    private boolean connected;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    public void init() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Stops the player and lets it go; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (instance != null) {
            instance.stop();
            instance.connected = false;
            instance = null;
        }
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    public PlayableModel getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Sets the list and the sound to start from, without playing. */
    public void setPlayList(List<Track> tracks, int startIndex) {
        PlayableModel last = getCurrSound();
        playList.clear();
        playList.addAll(tracks);
        index = startIndex >= 0 && startIndex < playList.size() ? startIndex : (playList.isEmpty() ? -1 : 0);
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onSoundSwitch(last, getCurrSound());
        }
    }

    public void playList(List<Track> tracks, int startIndex) {
        if (playing) {
            stop();
        }
        setPlayList(tracks, startIndex);
        play();
    }

    public void play() {
        if (getCurrSound() == null || playing) {
            return;
        }
        playing = true;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onPlayStart();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onPlayPause();
        }
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onPlayStop();
        }
    }

    public void playPre() {
        switchTo(index - 1);
    }

    public void playNext() {
        switchTo(index + 1);
    }

    /** Reports the position the percent names in the current sound. */
    public void seekToByPercent(float percent) {
        PlayableModel sound = getCurrSound();
        if (sound == null) {
            return;
        }
        int duration = ((Track) sound).getDuration();
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onPlayProgress((int) (duration * percent), duration);
        }
    }

    private void switchTo(int newIndex) {
        if (newIndex < 0 || newIndex >= playList.size()) {
            return;
        }
        boolean wasPlaying = playing;
        stop();
        PlayableModel last = getCurrSound();
        index = newIndex;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onSoundSwitch(last, getCurrSound());
        }
        if (wasPlaying) {
            play();
        }
    }
}
