/*
 * Holds one usage record for an app. It stores who used it (user and corporation), which app it
 * was (id, code, type, name and version), and on what device (terminal, device info and OS
 * version). It also keeps a click count, a sync count and two timestamps. It has no behavior of
 * its own: every field is read and written through a plain getter and setter, with no checks. All
 * fields are boxed types, so any of them may be null.
 */
package com.galmetra.android.defaults.app.mapper;

public class AppEventLog {

    /**
     * The SQL table name for these records, given as a public constant.
     */
    public static final String TABLENAME = "App_EventLog";

    // 主键ID
    private String logId;

    // 用户ID
    private String userId;

    // 应用Id
    private String appId;

    // 企业编号
    private String corpCode;

    // 应用编码
    private String appCode;

    // 应用类型
    private String appType;

    // 应用名称
    private String appName;

    // 版本号
    private String version;

    // 终端类型
    private String terminal;

    // 设备信息
    private String deviceInfo;

    // 手机操作系统版本
    private String osVersion;

    // 点击次数
    private Integer clickTimes;

    // 保存日期
    private Long saveLogDate;

    // 记录日期
    private Long logDate;

    // 同步次数
    private Integer syncClickTimes;

    /**
     * Leaves every field null, so getClickTimes returns null rather than 0 until a setter runs.
     */
    public AppEventLog() {
    }

    /**
     * Sets only logId; all other fields stay null.
     */
    public AppEventLog(String logId) {
        this.logId = logId;
    }

    /**
     * Takes the arguments in the order the fields are declared. Ten of them are Strings, so a
     * swapped pair, such as appCode and appName, still compiles.
     */
    public AppEventLog(String logId, String userId, String appId,
                       String corpCode, String appCode, String appType, String appName,
                       String version, String terminal, String deviceInfo,
                       String osVersion, Integer clickTimes, Long saveLogDate,
                       Long logDate, Integer syncClickTimes) {
        this.logId = logId;
        this.userId = userId;
        this.appId = appId;
        this.corpCode = corpCode;
        this.appCode = appCode;
        this.appType = appType;
        this.appName = appName;
        this.version = version;
        this.terminal = terminal;
        this.deviceInfo = deviceInfo;
        this.osVersion = osVersion;
        // clickTimes and syncClickTimes are stored independently; nothing here keeps one at or
        // below the other.
        this.clickTimes = clickTimes;
        // Both dates are plain Long values; no unit or time zone is fixed in this class.
        this.saveLogDate = saveLogDate;
        this.logDate = logDate;
        this.syncClickTimes = syncClickTimes;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Returns a boxed Integer; unboxing it into an int when it is null throws
     * NullPointerException.
     */
    public Integer getClickTimes() {
        return clickTimes;
    }

    public void setClickTimes(Integer clickTimes) {
        this.clickTimes = clickTimes;
    }

    public Long getSaveLogDate() {
        return saveLogDate;
    }

    public void setSaveLogDate(Long saveLogDate) {
        this.saveLogDate = saveLogDate;
    }

    public Long getLogDate() {
        return logDate;
    }

    public void setLogDate(Long logDate) {
        this.logDate = logDate;
    }

    public Integer getSyncClickTimes() {
        return syncClickTimes;
    }

    public void setSyncClickTimes(Integer syncClickTimes) {
        this.syncClickTimes = syncClickTimes;
    }

}
