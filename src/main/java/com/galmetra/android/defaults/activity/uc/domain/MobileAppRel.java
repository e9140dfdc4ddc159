package com.galmetra.android.defaults.activity.uc.domain;

/**
 * Binds a device and app to a user and token. Every field may be null, and no setter validates its
 * input.
 */
public class MobileAppRel  {
    private String appId;
    private String corpCode;
    private String deviceId;
    private MobileInfo mobileInfo;
    private String osFlag;
    private String relId;
    private String token;
    private String tokenFlag;
    private String userId;
    /**
     * valid is a Boolean object, so null means "not set" and is distinct from false. Unboxing it
     * while null throws.
     */
    private Boolean valid;

    /**
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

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
     * @return mobileInfo
     */
    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    /**
     * @return osFlag
     */
    public String getOsFlag() {
        return osFlag;
    }

    /**
     * @return relId
     */
    public String getRelId() {
        return relId;
    }

    /**
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return tokenFlag
     */
    public String getTokenFlag() {
        return tokenFlag;
    }

    /**
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return valid
     */
    public Boolean getValid() {
        return valid;
    }

    /**
     * @param appId 要设置的 appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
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
     * @param mobileInfo 要设置的 mobileInfo
     */
    public void setMobileInfo(MobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    /**
     * @param osFlag 要设置的 osFlag
     */
    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    /**
     * @param relId 要设置的 relId
     */
    public void setRelId(String relId) {
        this.relId = relId;
    }

    /**
     * @param token 要设置的 token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param tokenFlag 要设置的 tokenFlag
     */
    public void setTokenFlag(String tokenFlag) {
        this.tokenFlag = tokenFlag;
    }

    /**
     * @param userId 要设置的 userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param valid 要设置的 valid
     */
    public void setValid(Boolean valid) {
        this.valid = valid;
    }
}
