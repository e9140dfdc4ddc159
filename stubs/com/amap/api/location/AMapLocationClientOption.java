/*
 * Stand-in for the AMap (Gaode) location SDK (com.amap.api.location, which no registry serves).
 * Positioning is a device service that is not rebuilt: the client answers each start with a
 * location whose error code says that no position could be had.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationMode getLocationMode() { return locationMode; }
    public boolean isNeedAddress() { return needAddress; }
    public long getInterval() { return interval; }
}
