/*
 * Shared constants for a notice release-time key, an environment-switch config key and a request
 * code.
 */
package com.galmetra.android.defaults.activity.uc.constants;

public class UcConstants {
    public static final String NOTICE_RELEASE_TIME = "notice_release_time";//通知的发布时间记录
    public static final String envConfigKey = "ipconfig";//环境切换key
    public static final int switchEnv_requestcode = 1234;//环境切换request_code
}
