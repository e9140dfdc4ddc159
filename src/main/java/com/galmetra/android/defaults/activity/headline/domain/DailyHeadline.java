/*
 * Plain data for one daily headline item. Most fields have getters and setters. content and
 * readSign have getters only, so nothing in this class assigns them, and unset they read as null
 * and false.
 */
package com.galmetra.android.defaults.activity.headline.domain;

import java.util.Date;

/**
 * 每日头条的一条资讯：标题、频道、发布日期、评论和浏览数、置顶/精华（priority）；type 为 ANSWER_TYPE 时是每日一答
 */
public class DailyHeadline {

	private String contentId;
	private String title;
	private String channelName;
	/**
	 * Null until set.
	 */
	private Date releaseDate;
	/**
	 * Both counts read 0 until set.
	 */
	private int commentCount;
	private int viewCount;
	/**
	 * An int, so an unset priority reads 0.
	 */
	private int priority;
	private String type;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public Date getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** 资讯内容摘要与当前用户是否已读（首页资讯列表 HomeCommentAdapter 显示） */
	private String content;
	private boolean readSign;

	public String getContent() {
		return content;
	}

	/**
	 * Reads false when never assigned.
	 */
	public boolean getReadSign() {
		return readSign;
	}
}
