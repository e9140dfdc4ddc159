package com.galmetra.android.defaults.activity.uc.domain;

/**
 * Plain holder of client and device details. Setters store values as given, with no checks. Every
 * getter returns null until its setter has been called.
 */
public class AppClientInfo  {

    private String appId;
    private String clientVersion;
    private String deviceId;
    private String deviceInfo;
    /**
     * osFlag is a free string. No set of allowed values is enforced here.
     */
    private String osFlag;
    private String osVersion;
    private String remark;
    private String terminal;
    /**
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return clientVersion
     */
    public String getClientVersion() {
        return clientVersion;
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
     * @return osFlag
     */
    public String getOsFlag() {
        return osFlag;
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
     * @return terminal
     */
    public String getTerminal() {
        return terminal;
    }

    /**
     * @param appId 要设置的 appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @param clientVersion 要设置的 clientVersion
     */
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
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
     * @param osFlag 要设置的 osFlag
     */
    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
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

    /**
     * @param terminal 要设置的 terminal
     */
    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
