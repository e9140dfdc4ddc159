/*
 * Defines the four live status codes matched against server status strings, and maps each code to
 * its Chinese display label.
 */
package com.galmetra.android.defaults.activity.live.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播的状态
 */
public class LiveStatusConstants {

    // 未开始
    public static final String WAIT = "WAIT";
    // 直播中
    public static final String LIVING = "LIVING";
    // 已经结束
    public static final String FINISH = "FINISH";
    //可回放
    public static final String RECORD = "RECORD";
    // 状态对应的文字
    public static final Map<String, String> STATUSMAP = new HashMap<String, String>() {
        {
            // Filled in an anonymous HashMap subclass initializer, and the map stays mutable.
            put(WAIT, "未开始");
            put(LIVING, "直播中");
            put(FINISH, "已结束");
            put(RECORD, "可回放");
        }
    };

}
