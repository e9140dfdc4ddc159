/*
 * Holds one participant's entry in an in-activity test ranking as a mutable bean. Each field has a
 * plain getter and setter, with no checks and no derived values. Identifiers, user details,
 * timing, score figures and an extension map sit side by side, and callers may fill and read them
 * in any order.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.Map;

/**
 * 活动内测试榜单详情
 */
public class TestResultInfo  {
	
	private String actMatId;

	private String activityId;

	/**
	 * Primitive double, so an entry that was never set reads as 0.0 rather than null.
	 */
	private double beatPercent;

	private String corpCode;

	/**
	 * Boxed like the other counters here, so null means no value was supplied; unboxing it into an
	 * int throws NullPointerException in that case.
	 */
	private Integer countCorrect;

	private String createBy;

	/**
	 * The four time fields createTime, endTime, lastModifyTime and startTime are primitive long
	 * and read 0 when unset, while optTime and useSeconds are boxed and read null.
	 */
	private long createTime;

	private String employeeCode;

	private long endTime;

	private String examResultId;

	/**
	 * Stored and returned by reference with no copy, so changes made through the map from
	 * getExtMap show up in this object.
	 */
	private Map<String, Object> extMap;

	private String faceUrl;

	private String lastModifyBy;

	private long lastModifyTime;

	private String materialId;

	private Long optTime;

	private Integer plusScore;

	private Long questionSum;

	private long startTime;

	/**
	 * Boxed, so it may be null; no relation to startTime and endTime is computed or checked here.
	 */
	private Long useSeconds;

	/**
	 * 名次
	 */
	private Integer userRank;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 用户名
	 */
	private String userName;
	
	/**
	 * 选中状态
	 */
	private boolean selected;
	
	public String getActMatId() {
		return actMatId;
	}

	public String getActivityId() {
		return activityId;
	}

	public double getBeatPercent() {
		return beatPercent;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public Integer getCountCorrect() {
		return countCorrect;
	}

	public String getCreateBy() {
		return createBy;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getExamResultId() {
		return examResultId;
	}

	public Map<String, Object> getExtMap() {
		return extMap;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getMaterialId() {
		return materialId;
	}

	public Long getOptTime() {
		return optTime;
	}

	public Integer getPlusScore() {
		return plusScore;
	}

	public Long getQuestionSum() {
		return questionSum;
	}

	public long getStartTime() {
		return startTime;
	}

	public Long getUseSeconds() {
		return useSeconds;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Returns null when no rank was set; nothing here keeps it consistent with beatPercent.
	 */
	public Integer getUserRank() {
		return userRank;
	}

	/**
	 * Reads false until setSelected(true) is called, since the field is a primitive boolean.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setActMatId(String actMatId) {
		this.actMatId = actMatId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setBeatPercent(double beatPercent) {
		this.beatPercent = beatPercent;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCountCorrect(Integer countCorrect) {
		this.countCorrect = countCorrect;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setExamResultId(String examResultId) {
		this.examResultId = examResultId;
	}

	/**
	 * Replaces the whole map reference; passing null leaves getExtMap returning null.
	 */
	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	public void setPlusScore(Integer plusScore) {
		this.plusScore = plusScore;
	}

	public void setQuestionSum(Long questionSum) {
		this.questionSum = questionSum;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUseSeconds(Long useSeconds) {
		this.useSeconds = useSeconds;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserRank(Integer userRank) {
		this.userRank = userRank;
	}

}
