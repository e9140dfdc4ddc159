/*
 * Callback contract that QtkPlayService uses to push player events to screens; each registered
 * listener is called in registration order.
 */
package com.galmetra.android.defaults.activity.qtk.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface TrackStateListener {

    void onPlayStart();//播放开始

    void onPlayStop();//播放停止

    void updateProgress(int currPos, int duration);//更新播放进度

    void updateTrackinfo(PlayableModel lastModel, PlayableModel currentModel);//更新当前音频

}
