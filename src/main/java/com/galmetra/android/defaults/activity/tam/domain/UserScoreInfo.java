/*
 * Carries one user's scoring summary within an activity: identity, avatar address, ranking and
 * total score, plus one page of the UserScoreItem records behind it. All fields are boxed or
 * references, so each reads null until its setter is called.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import com.galmetra.android.mc.comp.listview.Page;

/**
 * 活动内评分
 */
public class UserScoreInfo {
	
	/**头像地址*/
	private String faceUrl;
	
	/**排名*/
	private Integer ranking;
	
	/**评分记录分页*/
	private Page<UserScoreItem> scoreItemPage;
	
	/**
	 * 总分
	 */
	private Double totalScore;
	
	/**
	 * 用户ID
	 */
	private String userId;
	
	/**
	 * 用户名
	 */
	private String userName;

	public String getFaceUrl() {
		return faceUrl;
	}

	public Integer getRanking() {
		return ranking;
	}

	/**
	 * Returns the stored page reference itself; the items it holds are not summed or checked
	 * against totalScore here.
	 */
	public Page<UserScoreItem> getScoreItemPage() {
		return scoreItemPage;
	}

	public Double getTotalScore() {
		return totalScore;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}

	public void setScoreItemPage(Page<UserScoreItem> scoreItemPage) {
		this.scoreItemPage = scoreItemPage;
	}

	public void setTotalScore(Double totalScore) {
		this.totalScore = totalScore;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
