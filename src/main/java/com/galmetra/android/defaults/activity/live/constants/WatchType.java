package com.galmetra.android.defaults.activity.live.constants;

/**
 * 观看视频的类型
 */
public class WatchType {

    /**
     * 直播
     */
    public static final int BROADCAST = 0;

    /**
     * 观看直播
     */
    public static final int WATCH_LIVE = 1;

    /**
     * 回放
     */
    public static final int WATCH_PLAYBACK = 2;
}
