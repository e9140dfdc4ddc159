/*
 * Links one piece of material to an activity and, through actStageId, to a stage within it,
 * together with the rules for earning credit from it and its display order. Every method is a
 * plain getter or setter with no checks, so fields such as levelType and sourceType stay as
 * whatever strings were passed. materialId and materialTitle are kept beside a full MaterialInfo
 * object, and nothing in this class keeps the two in step. A caller that sets one must update the
 * other.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.Map;

/***
 * 活动素材
 *
 */
public class ActMatRel {
	private String corpCode;
	private String actMatId;
	private String activityId;
	private String actStageId;
	private String levelType; // 关卡类型 order顺序 random随机
	private String materialId;
	private String materialTitle;
	private String sourceType; // MATERIAL资料；TEST考试；TRAIN培训;LIVE直播;
	/**
	 * Defaults to false rather than null. scoreValue is stored separately and is neither cleared
	 * nor checked against this flag.
	 */
	private Boolean plusScore = false; // 加学分
	private Integer scoreValue; // 学分值
	/**
	 * Stored as given, so null and negative values are not rejected here.
	 */
	private Integer countCondition; // 完成条件:查看几次资料？考试及格才算完成？
	private String remark;
	/**
	 * As a Double it can hold fractional positions. Null is accepted, and any sorting by it
	 * happens outside this class.
	 */
	private Double showOrder; // 显示顺序
	/**
	 * Boxed, so it can be null as well as true or false. attendStatusStr is set on its own and is
	 * not derived from this flag.
	 */
	private Boolean attendStatus; // 出席状态：true:出席;false:未出席（针对线下直播）
	private String attendStatusStr; // 出席状态文字显示

	/**
	 * Null until setMaterialInfo is called, even when materialId and materialTitle are already
	 * filled.
	 */
	private MaterialInfo materialInfo;
	
	private Long publishTime;
	private String status;
	private Long createTime;
	private String createBy;
	private Long lastModifyTime;
	private String lastModifyBy;
	private Long optTime;

	private Map<String, Object> extMap;

	public String getActMatId() {
		return actMatId;
	}

	public String getActStageId() {
		return actStageId;
	}

	public String getActivityId() {
		return activityId;
	}

	public Boolean getAttendStatus() {
		return attendStatus;
	}

	public String getAttendStatusStr() {
		return attendStatusStr;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public Integer getCountCondition() {
		return countCondition;
	}

	public String getCreateBy() {
		return createBy;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Map<String, Object> getExtMap() {
		return extMap;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getLevelType() {
		return levelType;
	}

	public String getMaterialId() {
		return materialId;
	}

	public MaterialInfo getMaterialInfo() {
		return materialInfo;
	}

	public String getMaterialTitle() {
		return materialTitle;
	}

	public Long getOptTime() {
		return optTime;
	}

	public Boolean getPlusScore() {
		return plusScore;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getScoreValue() {
		return scoreValue;
	}

	public Double getShowOrder() {
		return showOrder;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getStatus() {
		return status;
	}

	public void setActMatId(String actMatId) {
		this.actMatId = actMatId;
	}

	/**
	 * Stores the argument in actStageId; the parameter's name differs from the field, but no other
	 * field is touched.
	 */
	public void setActStageId(String stageId) {
		this.actStageId = stageId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setAttendStatus(Boolean attendStatus) {
		this.attendStatus = attendStatus;
	}

	public void setAttendStatusStr(String attendStatusStr) {
		this.attendStatusStr = attendStatusStr;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCountCondition(Integer countCondition) {
		this.countCondition = countCondition;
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

	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public void setMaterialInfo(MaterialInfo materialInfo) {
		this.materialInfo = materialInfo;
	}

	public void setMaterialTitle(String materialTitle) {
		this.materialTitle = materialTitle;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	public void setPlusScore(Boolean plusScore) {
		this.plusScore = plusScore;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScoreValue(Integer scoreValue) {
		this.scoreValue = scoreValue;
	}

	public void setShowOrder(Double showOrder) {
		this.showOrder = showOrder;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
