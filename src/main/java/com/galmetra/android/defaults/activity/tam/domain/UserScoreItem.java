/*
 * Describes one scoring record for a user in an activity as a mutable bean with plain accessors.
 * Every field, including the timestamps and the score, is a boxed or reference type, so a missing
 * value reads as null rather than zero. Callers must null-check before unboxing.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.Map;

/**
 * 活动评分表
 */
public class UserScoreItem {
	
	/** 活动ID */
	private String activityId;

	private String corpCode;

	/** 创建人 */
	private String createBy;

	/** 创建时间 */
	private Long createTime;

	/** 扩展字段 */
	private Map<String, Object> extMap;

	/** 最后修改人 */
	private String lastModifyBy;

	/** 最后修改时间 */
	private Long lastModifyTime;

	/** 操作时间 */
	private Long optTime;

	/** 备注 */
	private String remark;

	/** 资源ID */
	private String resourceId;

	/** 评分 */
	private Float score;

	/** 评分记录ID */
	private String scoreItemId;

	/** 活动评分时间 */
	private Long scoreTime;

	/** 评分来源类型 */
	private String sourceType;

	/**
	 * 用户ID
	 */
	private String userId;

	public String getActivityId() {
		return activityId;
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

	/**
	 * Returns the same map instance given to setExtMap, so edits made by one holder are seen by
	 * every other.
	 */
	public Map<String, Object> getExtMap() {
		return extMap;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public Long getOptTime() {
		return optTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getResourceId() {
		return resourceId;
	}

	/**
	 * Float, while UserScoreInfo holds its total as Double; mixing the two widens each float score
	 * to double.
	 */
	public Float getScore() {
		return score;
	}

	public String getScoreItemId() {
		return scoreItemId;
	}

	/**
	 * Kept separate from createTime, optTime and lastModifyTime; no ordering between these
	 * timestamps is enforced here.
	 */
	public Long getScoreTime() {
		return scoreTime;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getUserId() {
		return userId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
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

	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Accepts null and any float value, including negatives, with no range check.
	 */
	public void setScore(Float score) {
		this.score = score;
	}

	public void setScoreItemId(String scoreItemId) {
		this.scoreItemId = scoreItemId;
	}

	public void setScoreTime(Long scoreTime) {
		this.scoreTime = scoreTime;
	}

	/**
	 * Stored as free text; no set of allowed values is checked here.
	 */
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
