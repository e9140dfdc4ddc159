/*
 * One selectable server environment, saved as JSON under CURRENTENV and read back by Gson, which
 * fills fields by name, so renaming a field breaks environments already stored.
 */
package com.galmetra.android.defaults.activity.app.business.domain;

/**
 * app环境：名称、服务器地址（host[:port]）和接口的appKey/appSecret
 */
public class AppEnv {

    private String name;
    private String host;
    private String appKey;
    private String appSecret;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
