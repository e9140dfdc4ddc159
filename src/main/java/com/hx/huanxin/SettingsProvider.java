/*
 * Supplies EaseUI's notification settings from the helper's fields.
 */
package com.hx.huanxin;

import com.hyphenate.easeui.controller.EaseUI;

/**
 * 新消息提醒方式取自 HuanxinHelper 的设置
 */
class SettingsProvider implements EaseUI.EaseSettingsProvider {
    final HuanxinHelper helper;

    SettingsProvider(HuanxinHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean isMsgNotifyAllowed(Object message) {
        // Every message may raise a notification; only sound, vibration and speaker can be
        // switched.
        return true;
    }

    @Override
    public boolean isMsgSoundAllowed(Object message) {
        // The fields are read on each call, so changing them on the helper affects the next
        // message.
        return helper.notificationSound;
    }

    @Override
    public boolean isMsgVibrateAllowed(Object message) {
        return helper.notificationVibrate;
    }

    @Override
    public boolean isSpeakerOpened() {
        return helper.notificationSpeaker;
    }
}
