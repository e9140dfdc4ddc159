package com.galmetra.android.defaults.activity.live.constants;

/**
 * 直播类型
 */
public class LiveType {

    /**
     * 文档语音直播
     */
    public static final String DOC_AUDIO = "DOC_AUDIO";

    /**
     * 视频直播
     */
    public static final String VIDEO = "VIDEO";

    /**
     * 文档视频直播
     */
    public static final String DOC_VIDEO = "DOC_VIDEO";

}
