/*
 * Plain bean that holds one collected event as ten String properties: app, tenant and app version
 * identifiers, OS version, terminal type, device description, event id, channel, and two free
 * parameters. Each field has a matching getter and setter that stores or returns the value without
 * checks.
 */
package com.galmetra.android.defaults.activity.ck.domain;

/**
 * 事件采集：CkEventColectionUtil 填好基本信息和事件，CkService.ck 以 openEventCollection 提交
 */
public class EventCollection {

    /**
     * Every field starts as null; the setters accept any value, null included, and nothing here
     * checks that the needed fields are filled before the object is submitted.
     */
    private String appId; //应用ID
    private String corpCode; //租户ID
    private String version; //应用版本
    private String osVersion; //操作系统版本号
    /**
     * Holds whatever string the caller supplies; no set of allowed values is enforced here.
     */
    private String terminal; //终端类型
    private String deviceInfo; //设备信息
    private String eventId; //事件ID
    private String channel; //渠道
    /**
     * param1 and param2 are untyped strings with no format or length rule in this class.
     */
    private String param1; //参数1
    private String param2; //参数2

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }
}
