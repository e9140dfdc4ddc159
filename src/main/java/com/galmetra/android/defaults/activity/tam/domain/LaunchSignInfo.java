/*
 * Holds one sign-in round launched for an activity: its time window, how long a sign-in stays
 * valid, whether a photo is required, the points awarded, and the users' sign-in records in
 * userSignList. The class is marked Serializable, and every method is a plain getter or setter
 * with no checks. startTime, endTime and effectiveTime are stored independently. Nothing here
 * derives one from the others or rejects an end time that falls before the start.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.io.Serializable;
import java.util.List;

public class LaunchSignInfo implements Serializable {	
	private String signId;
	private String corpCode;
	private String activityId;
	private String activityName;//培训项目名称
	private String status;
	private Long startTime;
	private Long endTime;
	/**
	 * Kept apart from the startTime and endTime window and not computed from it; null is accepted.
	 */
	private Integer effectiveTime;//有效时间（秒）
	/**
	 * Stored as given; nothing here increments it or compares it with the size of userSignList.
	 */
	private Integer signCount;//发起签到次数
	/**
	 * Boxed Boolean with no default, so it starts null. Unboxing it before it is set throws
	 * NullPointerException.
	 */
	private Boolean enablePic;//是否拍照
	private Integer score;//签到成功加分
	private Long createTime;
	private String createBy;
	private Long lastModifyTime;
	private String lastModifyBy;
	
	/**
	 * Stored and returned by reference, and null until setUserSignList is called.
	 */
	private List<UserSignInfo> userSignList;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public String getCreateBy() {
		return createBy;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Integer getEffectiveTime() {
		return effectiveTime;
	}

	public Boolean getEnablePic() {
		return enablePic;
	}

	public Long getEndTime() {
		return endTime;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public Integer getScore() {
		return score;
	}

	public Integer getSignCount() {
		return signCount;
	}

	public String getSignId() {
		return signId;
	}

	public Long getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public List<UserSignInfo> getUserSignList() {
		return userSignList;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setEffectiveTime(Integer effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public void setEnablePic(Boolean enablePic) {
		this.enablePic = enablePic;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	
	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setSignCount(Integer signCount) {
		this.signCount = signCount;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserSignList(List<UserSignInfo> userSignList) {
		this.userSignList = userSignList;
	}
}
