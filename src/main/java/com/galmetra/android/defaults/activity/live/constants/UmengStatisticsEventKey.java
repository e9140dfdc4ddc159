/*
 * Holds the string keys for statistics events in the live module, covering screen views and live
 * lifecycle actions.
 */
package com.galmetra.android.defaults.activity.live.constants;

/**
 * 直播模块统计事件key
 */
public class UmengStatisticsEventKey {

    /**
     * Each value matches its constant name exactly, so changing a value changes the event key that
     * is sent.
     */
    public static final String PelvadorLiveView = "PelvadorLiveView";
    public static final String LiveView = "LiveView";
    public static final String PelvadorLiveCreatView = "PelvadorLiveCreatView";
    public static final String LimitsView = "LimitsView";
    public static final String live_will_start = "live_will_start";
    public static final String live_create = "live_create";
    public static final String live_end = "live_end";
    public static final String WatchLiveView = "WatchLiveView";

    public static final String live_finish_limit = "live_finish_limit";
}
