/*
 * Keeps the unread count RongIM last reported in a static field, so any caller can read it through
 * getUnreadCount without holding a listener.
 */
package com.galmetra.android.defaults.activity.eim.util;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 融云未读消息数的监听：记下当前的未读数
 */
public class EimMsgUnreadListener implements RongIM.OnReceiveUnreadCountChangedListener {

    /**
     * Reads 0 until the first callback, and each report overwrites it.
     */
    private static int unreadCount;

    private final Context mContext;

    public EimMsgUnreadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onMessageIncreased(int count) {
        unreadCount = count;
    }

    public static int getUnreadCount() {
        return unreadCount;
    }
}
