/*
 * Serializable parameter holder for live streaming, watching and video settings, passed whole
 * inside an Intent. It has public fields and no accessors, and unset ints read 0.
 */
package com.galmetra.android.defaults.activity.live.uilibs;

import java.io.Serializable;

/**
 * 直播/观看页面的参数（以 "param" 放在 Intent 里）
 */
public class Param implements Serializable {

    //直播
    public String liveTitle;
    public String activityId;
    public String broId;
    public String broToken;

    //观看
    public String watchId;
    public String userName;
    public String userPelvadorId;
    public int watch_type;
    public String liveType;
    public String summary;

    //视频
    public int videoBitrate;
    public int videoFrameRate;
    public int bufferSecond;
    public int pixel_type;
    public int screenOri;
}
