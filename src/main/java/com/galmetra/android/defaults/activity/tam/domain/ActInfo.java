/*
 * Plain data holder for one activity: its identity and corporate scope, schedule, cover image,
 * enrollment and review settings, credit values and audit fields. Every method is a getter or
 * setter with no validation or derived logic. Each setter stores its argument as given, so nulls
 * pass through. Keeping related fields consistent, such as startTime with endTime, or actMatId
 * with the component it names, is left to callers. getExtMap returns the stored map itself, so
 * writes through it change this object.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.Map;

public class ActInfo {
	private String corpCode;
	private String activityId;
	private String activityName;
	private String activityAddr;
	private String keyword;
	private String coverStorefileid;
	private String coverFilename;
	private String summary;
	private String actType;
	private String status;
	/**
	 * Start and end are nullable Long values, and nothing here orders them or fixes their unit, so
	 * any comparison must handle null first.
	 */
	private Long startTime;
	private Long endTime;
	private String chargePersonid;
	private String groupId;
	private String actMatId;		//多媒体组件ID
	/**
	 * Initialized to false, so getEnableEnroll on a new object returns false rather than null.
	 * setEnableEnroll(null) can still make it null, and unboxing that to boolean throws
	 * NullPointerException.
	 */
	private Boolean enableEnroll = false;	//是否启用报名
	/**
	 * Unlike enableEnroll it has no initializer, so it starts null.
	 */
	private Boolean mircoSet;    //是否发布微知识设置
	
	private String materialId;		//资料Id    (详情资料文章ID)
	/**
	 * Stored as a raw Integer, so null or values outside the four listed codes are accepted
	 * without any check.
	 */
	private Integer examineCondition;	//报名审核条件,1：报名后不审核;2、报名需要审核;3、已体验活动用户不需要审核;4、未体验活动用户需要审核；
	
	/**
	 * Credit values are nullable Integers with no range check, and a null here is not the same as
	 * zero for callers that unbox it.
	 */
	private Integer signValue;		//签到加学分
	private Integer attendValue;	//出席加学分
	
	
	private String pageLink;
	
	
	/**
	 * Primitive, so it defaults to false and can never be null. It is read through isTopped, not a
	 * get method.
	 */
	private boolean  topped;
	
	private String content;
	
	private String createBy;
	private Long createTime;
	private String lastModifyBy;
	private Long lastModifyTime;
	private Long optTime;
	private String coverPath;  //封面图片
	
	private Map<String,Object> extMap;
	
	public String getActMatId() {
		return actMatId;
	}
	public String getActType() {
		return actType;
	}
	public String getActivityAddr() {
		return activityAddr;
	}
	public String getActivityId() {
		return activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public Integer getAttendValue() {
		return attendValue;
	}
	public String getChargePersonid() {
		return chargePersonid;
	}
	public String getContent() {
		return content;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public String getCoverFilename() {
		return coverFilename;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public String getCoverStorefileid() {
		return coverStorefileid;
	}
	public String getCreateBy() {
		return createBy;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public Boolean getEnableEnroll() {
		return enableEnroll;
	}
	public Long getEndTime() {
		return endTime;
	}
	public Integer getExamineCondition() {
		return examineCondition;
	}
	public Map<String, Object> getExtMap() {
		return extMap;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getLastModifyBy() {
		return lastModifyBy;
	}
	public Long getLastModifyTime() {
		return lastModifyTime;
	}
	public String getMaterialId() {
		return materialId;
	}
	public Boolean getMircoSet() {
		return mircoSet;
	}
	public Long getOptTime() {
		return optTime;
	}
	public String getPageLink() {
		return pageLink;
	}
	public Integer getSignValue() {
		return signValue;
	}
	public Long getStartTime() {
		return startTime;
	}
	public String getStatus() {
		return status;
	}
	public String getSummary() {
		return summary;
	}
	public boolean isTopped() {
		return topped;
	}
	/**
	 * The argument is written to actMatId despite the parameter's name; groupId is set only
	 * through setGroupId.
	 */
	public void setActMatId(String groupId) {
		this.actMatId = groupId;
	}
	public void setActType(String actType) {
		this.actType = actType;
	}
	public void setActivityAddr(String activityAddr) {
		this.activityAddr = activityAddr;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public void setAttendValue(Integer attendValue) {
		this.attendValue = attendValue;
	}
	public void setChargePersonid(String chargePersonid) {
		this.chargePersonid = chargePersonid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public void setCoverFilename(String coverFilename) {
		this.coverFilename = coverFilename;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public void setCoverStorefileid(String coverStorefileid) {
		this.coverStorefileid = coverStorefileid;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public void setEnableEnroll(Boolean enableEnroll) {
		this.enableEnroll = enableEnroll;
	}
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	public void setExamineCondition(Integer examineCondition) {
		this.examineCondition = examineCondition;
	}
	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}
	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}
	public void setMircoSet(Boolean mircoSet) {
		this.mircoSet = mircoSet;
	}
	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}
	public void setPageLink(String pageLink) {
		this.pageLink = pageLink;
	}
	public void setSignValue(Integer signValue) {
		this.signValue = signValue;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTopped(boolean topped) {
		this.topped = topped;
	}
}
