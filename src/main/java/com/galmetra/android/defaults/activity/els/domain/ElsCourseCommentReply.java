/*
 * Holds one discussion entry for an object: text, author, time, floor numbers, flags, counters and
 * a list of nested entries of the same type, so a thread can form a tree. ElsService.loadDiscuss
 * returns a Page of these. Every field starts null and is only changed by its setter.
 */
package com.galmetra.android.defaults.activity.els.domain;

import java.util.Date;
import java.util.List;

/**
 * Counters and flags are boxed, so each may be null when absent; replyCount + 1 with a null
 * replyCount throws NullPointerException on unboxing.
 */
public class ElsCourseCommentReply {
	private String backupAttribute1;
	private String backupAttribute2;//toUserId
	private String backupAttribute3;//toUserName
	private String discussId;
	/**
	 * floorToPost and floorToResource are separate Integer positions, and this class never derives
	 * one from the other.
	 */
	private Integer floorToPost;
	private String objectId;
	private String objectType;
	private String content;

	private String appCode;
	/**
	 * createTime is a Long number while lastReplyTime below is a java.util.Date, so the two times
	 * need different handling when formatted or compared.
	 */
	private Long createTime;
	/**
	 * Author details sit in a separate ElsCourseCommentReplyCreator object, which is null until
	 * set.
	 */
	private ElsCourseCommentReplyCreator creator;
	private String discussName;
	private Integer floorToResource;
	private String idPath;
	/**
	 * Boxed Boolean read through getIsTop, so it can be null; test it with Boolean.TRUE.equals
	 * rather than by unboxing.
	 */
	private Boolean isTop;
	private Boolean isTopic;
	private String lastReplyPerson;
	private Date lastReplyTime;
	private Integer peakCount;
	private Integer recommendCount;
	private Integer replyCount;
	private Integer treadCount;
	
	/**
	 * Nested replies use this same class, so walking a thread is recursive, and the list may be
	 * null at any level.
	 */
	private List<ElsCourseCommentReply> discussList;

	public String getAppCode() {
		return appCode;
	}
	public String getBackupAttribute1() {
		return backupAttribute1;
	}
	public String getBackupAttribute2() {
		return backupAttribute2;
	}
	public String getBackupAttribute3() {
		return backupAttribute3;
	}
	public String getContent() {
		return content;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public ElsCourseCommentReplyCreator getCreator() {
		return creator;
	}
	public String getDiscussId() {
		return discussId;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this entry.
	 */
	public List<ElsCourseCommentReply> getDiscussList() {
		return discussList;
	}
	public String getDiscussName() {
		return discussName;
	}
	public Integer getFloorToPost() {
		return floorToPost;
	}
	public Integer getFloorToResource() {
		return floorToResource;
	}
	public String getIdPath() {
		return idPath;
	}
	public Boolean getIsTop() {
		return isTop;
	}
	public Boolean getIsTopic() {
		return isTopic;
	}
	public String getLastReplyPerson() {
		return lastReplyPerson;
	}
	public Date getLastReplyTime() {
		return lastReplyTime;
	}
	public String getObjectId() {
		return objectId;
	}
	public String getObjectType() {
		return objectType;
	}
	public Integer getPeakCount() {
		return peakCount;
	}
	public Integer getRecommendCount() {
		return recommendCount;
	}
	public Integer getReplyCount() {
		return replyCount;
	}
	public Integer getTreadCount() {
		return treadCount;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public void setBackupAttribute1(String backupAttribute1) {
		this.backupAttribute1 = backupAttribute1;
	}
	public void setBackupAttribute2(String backupAttribute2) {
		this.backupAttribute2 = backupAttribute2;
	}
	public void setBackupAttribute3(String backupAttribute3) {
		this.backupAttribute3 = backupAttribute3;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public void setCreator(ElsCourseCommentReplyCreator creator) {
		this.creator = creator;
	}
	public void setDiscussId(String discussId) {
		this.discussId = discussId;
	}
	public void setDiscussList(List<ElsCourseCommentReply> discussList) {
		this.discussList = discussList;
	}
	public void setDiscussName(String discussName) {
		this.discussName = discussName;
	}
	public void setFloorToPost(Integer floorToPost) {
		this.floorToPost = floorToPost;
	}
	public void setFloorToResource(Integer floorToResource) {
		this.floorToResource = floorToResource;
	}
	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}
	public void setIsTop(Boolean isTop) {
		this.isTop = isTop;
	}
	public void setIsTopic(Boolean isTopic) {
		this.isTopic = isTopic;
	}
	public void setLastReplyPerson(String lastReplyPerson) {
		this.lastReplyPerson = lastReplyPerson;
	}
	public void setLastReplyTime(Date lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public void setPeakCount(Integer peakCount) {
		this.peakCount = peakCount;
	}
	public void setRecommendCount(Integer recommendCount) {
		this.recommendCount = recommendCount;
	}
	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}
	public void setTreadCount(Integer treadCount) {
		this.treadCount = treadCount;
	}
}
