package com.galmetra.android.defaults.activity.home.domain;

/**
 * Every field is a String, including rank, onlineTime and preDistanceValue. Numbers must be parsed
 * before comparing, because as strings "10" sorts before "2".
 */
public class RankList {

	/**
	 * 在线时长
	 */
	private String onlineTime;
	/**
	 * 前一个排名与自己的差距
	 */
	private String preDistanceValue;
	/**
	 * 用户主键Id
	 */
	private String userId;

	/**
	 * 头像
	 */
	private String faceUrl;
	/**
	 * 头像旧的
	 */
	private String oldFaceUrl;
	/**
	 * 用户 名称
	 */
	private String userName;

	/**
	 * 当前排名
	 */
	private String rank;

	/**
	 * 排名状态
	 */

	private String rankStatus;
	/**
	 * 排名类型
	 */
	private String statisticType;

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getOldFaceUrl() {
		return oldFaceUrl;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public String getPreDistanceValue() {
		return preDistanceValue;
	}

	/**
	 * Rank comes back as text, so it can be null or non-numeric and must be parsed before numeric
	 * use.
	 */
	public String getRank() {
		return rank;
	}

	public String getRankStatus() {
		return rankStatus;
	}

	public String getStatisticType() {
		return statisticType;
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

	public void setOldFaceUrl(String oldFaceUrl) {
		this.oldFaceUrl = oldFaceUrl;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setPreDistanceValue(String preDistanceValue) {
		this.preDistanceValue = preDistanceValue;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setRankStatus(String rankStatus) {
		this.rankStatus = rankStatus;
	}

	public void setStatisticType(String statisticType) {
		this.statisticType = statisticType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
