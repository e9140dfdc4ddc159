/*
 * A mutable holder with a getter and a setter for each of its two strings; both stay null until
 * set.
 */
package com.galmetra.android.defaults.activity.ry.domain;

/**
 * 获取融云token的结果：token 和融云的 appKey
 */
public class RyHttpResult {

    private String token;

    private String appKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
