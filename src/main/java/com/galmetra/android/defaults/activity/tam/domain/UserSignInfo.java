/*
 * Holds a user's sign-in record for an activity, with plain getters and setters for every field
 * and no validation. Its faceUrl and userName fields are declared protected at the end of the
 * class rather than private. Subclasses and classes in the same package can therefore read them
 * directly as well as through the accessors. Every field is a reference type, so anything unset
 * reads as null.
 */
package com.galmetra.android.defaults.activity.tam.domain;

/**
 * UserSign
 */

public class UserSignInfo  {
	
	/**
	 *  活动Id
	 */
	private String activityId;

	/**
	 *  签到内容
	 */
	private String content;

	/**
	 *  Corp Code
	 */
	private String corpCode;

	/**
	 *  Create By
	 */
	private String createBy;

	/**
	 *  Create Time
	 */
	private Long createTime;

	private String lastModifyBy;

	private Long lastModifyTime;

	private String picStorefileid;

	private Integer score;

	private String signId;

	/**
	 * Boxed Boolean, so it has three states: true, false, and null when the outcome was not
	 * supplied. An unguarded if on getSignSuccess() throws NullPointerException for null.
	 */
	private Boolean signSuccess;

	private String userId;

	private String userSignId;

	/**
	 * Nothing here ties this rank to the signRanking in UserSignResult; the two are set
	 * separately.
	 */
	private Integer userSignRank;

	public String getActivityId() {
		return activityId;
	}
	public String getContent() {
		return content;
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
	 * Reads the protected field declared after the accessors; field order in Java does not affect
	 * this.
	 */
	public String getFaceUrl() {
		return faceUrl;
	}
	public String getLastModifyBy() {
		return lastModifyBy;
	}
	public Long getLastModifyTime() {
		return lastModifyTime;
	}
	public String getPicStorefileid() {
		return picStorefileid;
	}

	public Integer getScore() {
		return score;
	}

	public String getSignId() {
		return signId;
	}

	public Boolean getSignSuccess() {
		return signSuccess;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
	public String getUserSignId() {
		return userSignId;
	}
	public Integer getUserSignRank() {
		return userSignRank;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setContent(String content) {
		this.content = content;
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
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}
	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setPicStorefileid(String picStorefileid) {
		this.picStorefileid = picStorefileid;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public void setSignId(String signId) {
		this.signId = signId;
	}
	public void setSignSuccess(Boolean signSuccess) {
		this.signSuccess = signSuccess;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserSignId(String userSignId) {
		this.userSignId = userSignId;
	}
	public void setUserSignRank(Integer userSignRank) {
		this.userSignRank = userSignRank;
	}

	protected String faceUrl;
	
	protected String userName;
}
