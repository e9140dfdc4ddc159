/*
 * Plain mutable holder for one comment on a photo wall. It keeps the company code, the comment
 * text, the photo wall it belongs to, an optional parent comment, who created and last changed it
 * and when, and an open map of extra values. Each getter and setter reads or writes one field
 * directly with no checks, so any field stays null until it is set.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.Map;

public class PhotoWallComment {
	
	private String commentId;//评论表ID
	private String corpCode;//企业代码
	private String content;//评论内容
	/**
	 * Holds the commentId of another comment when this one answers it; nothing here checks that
	 * both comments share a photoWallId.
	 */
	private String parentId;//评论父ID
	private String photoWallId;//照片墙ID
	private Long createTime;//创建时间
	private String createBy;//创建者
	private Long lastModifyTime;//最后更新时间
	private String lastModifyBy;//最后更新者
	private Long optTime;//操作时间	
	
	/**
	 * Extra values with no fixed shape; getExtMap returns this same map object, so changes made
	 * through it show up here.
	 */
	private Map<String,Object> extMap;
	
	public String getCommentId() {
		return commentId;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public String getContent() {
		return content;
	}
	public String getParentId() {
		return parentId;
	}
	public String getPhotoWallId() {
		return photoWallId;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public String getCreateBy() {
		return createBy;
	}
	public Long getLastModifyTime() {
		return lastModifyTime;
	}
	public String getLastModifyBy() {
		return lastModifyBy;
	}
	public Long getOptTime() {
		return optTime;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public void setPhotoWallId(String photoWallId) {
		this.photoWallId = photoWallId;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}
	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}
	public Map<String, Object> getExtMap() {
		return extMap;
	}
	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
	}

}
