package com.galmetra.android.defaults.activity.uc.domain;

/**
 * Plain holder of a device's details. Setters assign values unchanged, and getters return null
 * until they are set.
 */
public class MobileInfo  {
    private String corpCode;
    private String deviceId;
    private String deviceInfo;
    /**
     * mobileId and deviceId are separate fields. Nothing here keeps them in step.
     */
    private String mobileId;
    private  String osVersion;
    private  String remark;
    /**
     * @return corpCode
     */
    public String getCorpCode() {
        return corpCode;
    }

    /**
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return deviceInfo
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * @return mobileId
     */
    public String getMobileId() {
        return mobileId;
    }

    /**
     * @return osVersion
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * @return remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param corpCode 要设置的 corpCode
     */
    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    /**
     * @param deviceId 要设置的 deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param deviceInfo 要设置的 deviceInfo
     */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * @param mobileId 要设置的 mobileId
     */
    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    /**
     * @param osVersion 要设置的 osVersion
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * @param remark 要设置的 remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
