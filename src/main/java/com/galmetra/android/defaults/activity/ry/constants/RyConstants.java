/*
 * Holds one constant, read by RyService when every token request fails.
 */
package com.galmetra.android.defaults.activity.ry.constants;

public class RyConstants {

    /**
     * 融云默认key，获取token失败时使用
     */
    public static final String DEFAULT_KEY = "YOUR_RONG_APP_KEY";
}
