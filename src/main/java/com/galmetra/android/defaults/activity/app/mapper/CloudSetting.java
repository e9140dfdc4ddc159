/*
 * Carries one set of switches and links for the app: Boolean feature flags, a help link, a
 * last-modified time, a stored uuid and a list of PopularizeInfo items. It is a plain holder with
 * no logic. Each flag is a Boolean wrapper, so null (not set) stays distinct from false. Unboxing
 * a flag that is null into a boolean throws a NullPointerException, so callers should check for
 * null first.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;

import java.util.List;

public class CloudSetting {

   /**
    * Identifier of this settings record, and the only field the one-argument constructor sets.
    */
   private String settingId; 
   /**
    * 首页轮播自动
    */
   private Boolean autoCarousel; 
   
   /**
    * 启用并发
    */
   private Boolean enabledConcurrency; 
   
   /**
    * 允许下载
    */
   private Boolean enabledDown; 
   
   /**
    * 显示聊天
    */
   private Boolean enableChat; 
   
   /**
    * 启用投屏
    */
   private Boolean enabledProjection;
   
   
   /**
    * 帮助中心
    */
   private String helpUrl; 
   
   /**
    * 最后修改时间
    */
   private String lastModifyTime; 
   
   /**
    * 显示签到
    */
   private Boolean sign; 
   
   /**
    * 显示信用级别
    */
   private Boolean enableCreditLevel; 
   
   /**
    * 存储uuid
    */
   private String uuid; 
   
   /**
    * 启用ar
    */
   private Boolean enabledAR; 
   
   /**
    * 启用微听
    */
   private Boolean enabledMicroListen; 

   /**
    * No constructor sets this list, so it stays null until setPopularizeList is called, even after
    * the full constructor.
    */
   private List<PopularizeInfo> popularizeList;

public Boolean getAutoCarousel() {
	return autoCarousel;
}

public Boolean getEnableChat() {
	return enableChat;
}

public Boolean getEnableCreditLevel() {
	return enableCreditLevel;
}

public Boolean getEnabledAR() {
	return enabledAR;
}

public Boolean getEnabledConcurrency() {
	return enabledConcurrency;
}

public Boolean getEnabledDown() {
	return enabledDown;
}

public Boolean getEnabledMicroListen() {
	return enabledMicroListen;
}

public Boolean getEnabledProjection() {
	return enabledProjection;
}

public String getHelpUrl() {
	return helpUrl;
}

/**
 * The time is kept as text, and nothing here parses it or checks its format.
 */
public String getLastModifyTime() {
	return lastModifyTime;
}

/**
 * Returns the stored list itself, so changes made through the result also change this object's
 * list.
 */
public List<PopularizeInfo> getPopularizeList() {
	return popularizeList;
}

public String getSettingId() {
	return settingId;
}

public Boolean getSign() {
	return sign;
}

public String getUuid() {
	return uuid;
}

public void setAutoCarousel(Boolean autoCarousel) {
	this.autoCarousel = autoCarousel;
}

public void setEnableChat(Boolean enableChat) {
	this.enableChat = enableChat;
}

public void setEnableCreditLevel(Boolean enableCreditLevel) {
	this.enableCreditLevel = enableCreditLevel;
}

public void setEnabledAR(Boolean enabledAR) {
	this.enabledAR = enabledAR;
}

public void setEnabledConcurrency(Boolean enabledConcurrency) {
	this.enabledConcurrency = enabledConcurrency;
}

public void setEnabledDown(Boolean enabledDown) {
	this.enabledDown = enabledDown;
}

public void setEnabledMicroListen(Boolean enabledMicroListen) {
	this.enabledMicroListen = enabledMicroListen;
}

public void setEnabledProjection(Boolean enabledProjection) {
	this.enabledProjection = enabledProjection;
}

public void setHelpUrl(String helpUrl) {
	this.helpUrl = helpUrl;
}

public void setLastModifyTime(String lastModifyTime) {
	this.lastModifyTime = lastModifyTime;
}

/**
 * Keeps the caller's list by reference instead of copying it, so later changes the caller makes to
 * that list show up here.
 */
public void setPopularizeList(List<PopularizeInfo> popularizeList) {
	this.popularizeList = popularizeList;
}

public void setSettingId(String settingId) {
	this.settingId = settingId;
}

public void setSign(Boolean sign) {
	this.sign = sign;
}

public void setUuid(String uuid) {
	this.uuid = uuid;
}

/**
 * Sets only the id and leaves every flag null, not false.
 */
public CloudSetting(String settingId) {
	this.settingId = settingId;
}

/**
 * Leaves every field null, including settingId and the list.
 */
public CloudSetting() {
}


/**
 * Takes the fields in declaration order, without the popularize list. The many Boolean parameters
 * sit next to each other, so two of them can be swapped without any compile error.
 */
public CloudSetting(String settingId, Boolean autoCarousel, Boolean enabledConcurrency, Boolean enabledDown,
		Boolean enableChat, Boolean enabledProjection, String helpUrl, String lastModifyTime, Boolean sign,
		Boolean enableCreditLevel, String uuid, Boolean enabledAR, Boolean enabledMicroListen) {
	this.settingId = settingId;
	this.autoCarousel = autoCarousel;
	this.enabledConcurrency = enabledConcurrency;
	this.enabledDown = enabledDown;
	this.enableChat = enableChat;
	this.enabledProjection = enabledProjection;
	this.helpUrl = helpUrl;
	this.lastModifyTime = lastModifyTime;
	this.sign = sign;
	this.enableCreditLevel = enableCreditLevel;
	this.uuid = uuid;
	this.enabledAR = enabledAR;
	this.enabledMicroListen = enabledMicroListen;
}
   
   
}
