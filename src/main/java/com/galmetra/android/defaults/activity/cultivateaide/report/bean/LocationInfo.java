package com.galmetra.android.defaults.activity.cultivateaide.report.bean;

/**
 * Description: 当前位置
 */
public class LocationInfo {
    /**
     * 纬度
     */
    public double lat;
    /**
     * 经度
     */
    public double lng;
}
