/*
 * Wraps the Ximalaya SDK's XmPlayerManager as a lazily created, process-wide singleton and passes
 * its player events on to registered TrackStateListener objects. The constructor gets and
 * initialises the SDK player and installs one status listener. On start, stop and track switch,
 * that listener first asks QtkUserPlayRecordCtrl to save a play record tagged with the static
 * dimension, then notifies each listener in registration order. Progress events go to the
 * listeners alone, and playback commands are passed straight to the player. releasePlayService
 * clears the listeners, stops and releases the SDK player and drops the singleton, so the next
 * getInstance builds and initialises a fresh one.
 */
package com.galmetra.android.defaults.activity.qtk.service;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;

public class QtkPlayService {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile QtkPlayService mInstance;
    /**
     * Listeners that receive the player callbacks; addTrackStateListener keeps duplicates out, and
     * releasePlayService empties the list.
     */
    private List<TrackStateListener> mListeners = new ArrayList<>();

    /**
     * Replaced in playList when the SDK reports it is not connected.
     */
    XmPlayerManager mXmPlayerManager;

    /**
     * Static, so every record saver reads whatever value is set at the moment an event fires, not
     * the value set when playback was requested.
     */
    public static String dimension; //播放的维度

    private QtkPlayService() {
        //获取实例
        mXmPlayerManager = XmPlayerManager.getInstance(MainApplication.getInstance());
        //初始化播放器
        mXmPlayerManager.init();
        //添加播放器状态监听，参数：播放器播放状态回调
        mXmPlayerManager.addPlayerStatusListener(new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                // Saves a start record for the track the player reports as current, then forwards
                // the event to each listener.
                QtkUserPlayRecordCtrl.saveStartPlayRecord(dimension);
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onPlayStart();
                }
            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayStop() {
                // The end record is saved before listeners learn of the stop.
                QtkUserPlayRecordCtrl.saveEndPlayRecord(dimension);
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onPlayStop();
                }
            }

            @Override
            public void onSoundPlayComplete() {

            }

            @Override
            public void onSoundPrepared() {

            }

            @Override
            public void onSoundSwitch(PlayableModel lastModel, PlayableModel currentModel) {
                // lastModel is the sound being left, so its record is saved before listeners get
                // both the old and the new model.
                QtkUserPlayRecordCtrl.saveLastPlayRecord(lastModel, dimension);
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).updateTrackinfo(lastModel, currentModel);
                }
            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingStop() {

            }

            @Override
            public void onBufferProgress(int position) {

            }

            @Override
            public void onPlayProgress(int currPos, int duration) {
                // Progress is only forwarded; no record is written here.
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).updateProgress(currPos, duration);
                }
            }

            @Override
            public boolean onError(XmPlayerException exception) {
                return false;
            }
        });
    }

    /**
     * 获取单例
     * */
    public static QtkPlayService getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each constructing and initialising a player.
        if (mInstance == null) {
            synchronized (QtkPlayService.class) {
                if (mInstance == null) {
                    mInstance = new QtkPlayService();
                }
            }
        }
        return mInstance;
    }

    /**
     * 添加状态更新状态监听
     */
    public void addTrackStateListener(TrackStateListener listener) {
        // contains compares with equals, so registering the same listener twice keeps one entry.
        if (mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 获取当前音频数据
     */
    public Track getCurrentTrack() {
        Track track = null;
        // A current sound that is not a Track, or no current sound, yields null.
        PlayableModel playableModel = mXmPlayerManager.getCurrSound();
        if (playableModel != null && playableModel instanceof Track) {
            track = (Track) playableModel;
        }
        return track;
    }

    /**
     * 获取音频播放列表
     */
    public List<Track> getPlayList() {
        return mXmPlayerManager.getPlayList();
    }

    /**
     * 判断是否在播放
     */
    public boolean isPlaying() {
        return mXmPlayerManager.isPlaying();
    }

    /**
     * 暂停
     */
    public void pause() {
        mXmPlayerManager.pause();
    }

    /**
     * 播放
     */
    public void play() {
        mXmPlayerManager.play();
    }

    /**
     * 列表播放
     */
    public void playList(List<Track> tracklist, int index) {
        //判断mXmPlayerManager设备是否被连接，如果没有则被释放，则重新初始化
        if (!mXmPlayerManager.isConnected()) {
            // Re-fetches and initialises the SDK player before handing it the list; index selects
            // the track to start from.
            mXmPlayerManager = XmPlayerManager.getInstance(MainApplication.getInstance());
            mXmPlayerManager.init();
        }
        mXmPlayerManager.playList(tracklist, index);
    }

    /**
     * 播放下一个
     */
    public void playNext() {
        mXmPlayerManager.playNext();
    }

    /**
     * 播放/暂停
     */
    public void playOrPause() {
        // Chooses pause or play from the player's current state.
        if (mXmPlayerManager.isPlaying()) {
            mXmPlayerManager.pause();
        } else {
            mXmPlayerManager.play();
        }
    }

    /**
     * 播放上一个
     */
    public void playPre() {
        mXmPlayerManager.playPre();
    }

    /**
     * 释放播放服务
     */
    public void releasePlayService() {
        // Walks backwards because each removal shifts later entries left; a forward loop would
        // skip every other listener.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            removeTrackStateListener(mListeners.get(i));
        }
        if (mXmPlayerManager != null) {
            mXmPlayerManager.stop();
        }
        // Releases the SDK player; clearing mInstance then makes the next getInstance construct a
        // new wrapper and player.
        XmPlayerManager.release();
        mInstance = null;
    }

    /**
     * 移除状态更新状态监听
     */
    public void removeTrackStateListener(TrackStateListener listener) {
        if (ListUtil.isNotEmptyList(mListeners)) {
            mListeners.remove(listener);
        }
    }

    /**
     * 更新音频播放相应进度
     */
    public void seekToByPercent(int currPos, int duration) {
        // Float casts avoid integer division: currPos 30 and duration 120 give 0.25, where int
        // division would give 0.
        float seekTo = (float) currPos / (float) duration;
        mXmPlayerManager.seekToByPercent(seekTo);
    }

    /**
     * 设置音频列表
     */
    public void setPlayList(List<Track> tracklist, int index) {
        mXmPlayerManager.setPlayList(tracklist, index);
    }

}
