/*
 * Data holder for one beacon device sent with the activity query. AnyWhereShakeModel builds a list
 * of these from the seen-beacon registry through AnyWhereUtil.
 */
package com.galmetra.android.defaults.activity.anywhere.domain;

public class BeaconDeviceInfo {
    private String deviceNo;
    private String deviceName;
    private String umm;
    private String sn;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getSn() {
        return sn;
    }

    public String getUmm() {
        return umm;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUmm(String umm) {
        this.umm = umm;
    }

}
