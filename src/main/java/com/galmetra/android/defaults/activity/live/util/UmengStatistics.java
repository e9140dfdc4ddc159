/*
 * Thin wrapper that records a named Umeng analytics event against the context it was built with.
 */
package com.galmetra.android.defaults.activity.live.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 直播页面的友盟事件统计
 */
public class UmengStatistics {

    private final Context mContext;

    public UmengStatistics(Context context) {
        mContext = context;
    }

    public void recordEvent(String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }
}
