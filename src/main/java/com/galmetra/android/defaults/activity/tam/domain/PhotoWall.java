/*
 * Represents one post on an activity's photo wall: its text, image and video file references,
 * likes and comments, plus two display fields, isMoreContent and contentLineStatus, that are set
 * freely with no link to content. Every method is a plain getter or setter, and lists are stored
 * and returned by reference. hadPraise is a per-viewer flag kept beside praiseUserIds, and nothing
 * here sets one from the other. A caller adding or removing a like must update both.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.List;
import java.util.Map;

public class PhotoWall {
	private String photoWallId;
	private String corpCode;
	private String activityId;
	private String content;	//发布的内容
	/**
	 * Boxed, so it starts null. Unboxing it before it is set throws NullPointerException.
	 */
	private Boolean hadPraise;	//当前用户是否点过赞
	private String storeFileId;	//视频的存储Id
	/**
	 * Image IDs and imagePathList are separate lists, and nothing here keeps their sizes or order
	 * matched.
	 */
	private List<String> imageIdList;	//存储的图片Id列表
	private List<String> imagePathList;	//图片存储路径
	private List<String> praiseUserIds;	//点赞的用户列表
	/**
	 * Null until set; comments stay in whatever order the caller supplies.
	 */
	private List<PhotoWallComment> photoWallCommentList;	//评论列表
	
	private String createBy;
	private Long createTime;
	private String lastModifyBy;
	private Long lastModifyTime;
	private Long optTime;
	/**
	 * Primitive boolean, so it starts false. Its bean property is moreContent, read with
	 * isMoreContent and written with setMoreContent.
	 */
	private boolean isMoreContent;			//内容相关
	/**
	 * Primitive int that starts at 0; what its values mean is decided by callers, not here.
	 */
	private int contentLineStatus;
	
	private Map<String,Object> extMap;

	public String getActivityId() {
		return activityId;
	}
	public String getContent() {
		return content;
	}
	public int getContentLineStatus() {
		return contentLineStatus;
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
	public Map<String, Object> getExtMap() {
		return extMap;
	}
	public Boolean getHadPraise() {
		return hadPraise;
	}
	public List<String> getImageIdList() {
		return imageIdList;
	}
	public List<String> getImagePathList() {
		return imagePathList;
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
	public List<PhotoWallComment> getPhotoWallCommentList() {
		return photoWallCommentList;
	}
	public String getPhotoWallId() {
		return photoWallId;
	}
	public List<String> getPraiseUserIds() {
		return praiseUserIds;
	}
	public String getStoreFileId() {
		return storeFileId;
	}
	public boolean isMoreContent() {
		return isMoreContent;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentLineStatus(int contentLineStatus) {
		this.contentLineStatus = contentLineStatus;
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
	public void setHadPraise(Boolean hadPraise) {
		this.hadPraise = hadPraise;
	}
	public void setImageIdList(List<String> imageIdList) {
		this.imageIdList = imageIdList;
	}
	public void setImagePathList(List<String> imagePathList) {
		this.imagePathList = imagePathList;
	}
	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}
	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setMoreContent(boolean isMoreContent) {
		this.isMoreContent = isMoreContent;
	}
	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}
	public void setPhotoWallCommentList(
			List<PhotoWallComment> photoWallCommentList) {
		this.photoWallCommentList = photoWallCommentList;
	}
	public void setPhotoWallId(String photoWallId) {
		this.photoWallId = photoWallId;
	}
	public void setPraiseUserIds(List<String> praiseUserIds) {
		this.praiseUserIds = praiseUserIds;
	}
	public void setStoreFileId(String storeFileId) {
		this.storeFileId = storeFileId;
	}
}
