/*
 * Carries a video's stream URL and stream switch value as public fields with no accessors.
 */
package com.galmetra.android.defaults.activity.els.domain;

public class ElsNewVideoInfo {

    /**
     * streamUrl
     * 视频播放的url
     */
    public String streamUrl;

    public String streamSwitch;

}
