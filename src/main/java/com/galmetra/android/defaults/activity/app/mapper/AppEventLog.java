/*
 * Holds one app event log entry as fifteen nullable fields, which AppEventLogDao maps to the
 * columns of its table in declaration order, with logId as the primary key. When reading a row,
 * the DAO builds an instance through the full constructor or fills an existing one through the
 * setters. When binding an insert or update, it reads the values back through the getters. The
 * constructor's parameter order must therefore stay the same as the column indexes 0 to 14.
 */
package com.galmetra.android.defaults.activity.app.mapper;

public class AppEventLog {

   /**
    * Primary key of the row, which the DAO declares NOT NULL, so inserting an entity whose logId
    * is still null is refused by SQLite.
    */
   private String logId; 
   
   private String userId; 
   private String appId; 
   private String corpCode; 
   private String appCode; 
   private String appType; 
   private String appName; 
   private String version; 
   private String terminal; 
   private String deviceInfo; 
   private String osVersion; 
   /**
    * Kept as an Integer wrapper so that a missing count survives a save and reload as null instead
    * of becoming 0, since the DAO leaves null fields unbound and reads NULL columns back as null.
    */
   private Integer clickTimes; 
   /**
    * Both dates are Long values stored in INTEGER columns. No unit or format is applied here, so
    * whatever number the caller sets is what gets stored.
    */
   private Long saveLogDate; 
   private Long logDate; 
   private Integer syncClickTimes; 

   public String getAppCode() {
       return appCode;
   }
   public String getAppId() {
       return appId;
   }
   
   public String getAppName() {
       return appName;
   }
   public String getAppType() {
       return appType;
   }
   public Integer getClickTimes() {
       return clickTimes;
   }
   public String getCorpCode() {
       return corpCode;
   }
   
   public String getDeviceInfo() {
       return deviceInfo;
   }
   public Long getLogDate() {
       return logDate;
   }
   public String getLogId() {
       return logId;
   }
   public String getOsVersion() {
       return osVersion;
   }
   public Long getSaveLogDate() {
       return saveLogDate;
   }
   public Integer getSyncClickTimes() {
       return syncClickTimes;
   }
   public String getTerminal() {
       return terminal;
   }
   public String getUserId() {
       return userId;
   }
   public String getVersion() {
       return version;
   }
   public void setAppCode(String appCode) {
       this.appCode = appCode;
   }
   public void setAppId(String appId) {
       this.appId = appId;
   }
   public void setAppName(String appName) {
       this.appName = appName;
   }
  
   public void setAppType(String appType) {
       this.appType = appType;
   }
   public void setClickTimes(Integer clickTimes) {
       this.clickTimes = clickTimes;
   }
   public void setCorpCode(String corpCode) {
       this.corpCode = corpCode;
   }
  
   public void setDeviceInfo(String deviceInfo) {
       this.deviceInfo = deviceInfo;
   }
   public void setLogDate(Long logDate) {
       this.logDate = logDate;
   }
   public void setLogId(String logId) {
       this.logId = logId;
   }
   public void setOsVersion(String osVersion) {
       this.osVersion = osVersion;
   }
   public void setSaveLogDate(Long saveLogDate) {
       this.saveLogDate = saveLogDate;
   }
   public void setSyncClickTimes(Integer syncClickTimes) {
       this.syncClickTimes = syncClickTimes;
   }
   public void setTerminal(String terminal) {
       this.terminal = terminal;
   }
   public void setUserId(String userId) {
       this.userId = userId;
   }
   public void setVersion(String version) {
       this.version = version;
   }
/**
 * Leaves every field null, including the key, so logId must be set before the object can be
 * inserted.
 */
public AppEventLog() {
}

public AppEventLog(String logId) {
	this.logId = logId;
}

/**
 * The parameter order is the column order 0 to 14 that AppEventLogDao.readEntity passes its values
 * in. Swapping two String parameters would still compile but would put values into the wrong
 * fields.
 */
public AppEventLog(String logId, String userId, String appId, String corpCode, String appCode, String appType,
		String appName, String version, String terminal, String deviceInfo, String osVersion, Integer clickTimes,
		Long saveLogDate, Long logDate, Integer syncClickTimes) {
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
	this.clickTimes = clickTimes;
	this.saveLogDate = saveLogDate;
	this.logDate = logDate;
	this.syncClickTimes = syncClickTimes;
}
   
   
public static final String TABLENAME = "App_EventLog";


   }
