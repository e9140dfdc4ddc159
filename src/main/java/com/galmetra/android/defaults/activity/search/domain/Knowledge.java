/*
 * Plain data holder for one knowledge item in search results, with no logic beyond getters and
 * setters. The more-knowledge screen reads knowledgeId and fileType from it to build the detail
 * link. No getter converts or validates, so every field can be null. That includes the three flags
 * with defaults, since their setters accept null.
 */
package com.galmetra.android.defaults.activity.search.domain;

public class Knowledge {

	private String categoryId;
	private String categoryName;
	private String coverUrl;
	private String downloadSetting;
	private String externalLink;
	private String fileName;
	private String fileType;
	private String introduction;
	private String knowledgeCode;
	/**
	 * Passed together with fileType to build the detail link when an item is tapped on the
	 * more-knowledge screen.
	 */
	private String knowledgeId;
	private String knowledgeName;
	private String knowledgeType;
	private String storedFileId;
	private String userId;
	private String userName;
	/**
	 * The counters are boxed Integer, so an unset value reads as null rather than 0, and unboxing
	 * one without a check throws NullPointerException.
	 */
	private Integer downloadCnt;
	private Integer viewCnt;
	private Integer collectCnt;
	private Integer commentCnt;
	private Integer totalPage;
	/**
	 * Boxed like the counters, so null when the value was never set.
	 */
	private Float avgPoint;
	/**
	 * Defaults to false, so an instance whose setStick is never called reports false rather than
	 * null. Recommend below works the same way.
	 */
	private Boolean stick=false;
	private Boolean recommend=false;
	/**
	 * Defaults to true, unlike the other two flags.
	 */
	private Boolean allowComment=true;
	/**
	 * Stored as given with no unit conversion here, and null when unset.
	 */
	private Long lastReadTime;
	
	/**
	 * Has no default, so unlike stick, recommend and allowComment it stays null until setCollect
	 * is called. Check getCollect for null before unboxing it.
	 */
	private Boolean collect;

	public Boolean getCollect() {
		return collect;
	}

	public void setCollect(Boolean collect) {
		this.collect = collect;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDownloadSetting() {
		return downloadSetting;
	}

	public void setDownloadSetting(String downloadSetting) {
		this.downloadSetting = downloadSetting;
	}

	public String getExternalLink() {
		return externalLink;
	}

	public void setExternalLink(String externalLink) {
		this.externalLink = externalLink;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getKnowledgeCode() {
		return knowledgeCode;
	}

	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public String getKnowledgeType() {
		return knowledgeType;
	}

	public void setKnowledgeType(String knowledgeType) {
		this.knowledgeType = knowledgeType;
	}

	public String getStoredFileId() {
		return storedFileId;
	}

	public void setStoredFileId(String storedFileId) {
		this.storedFileId = storedFileId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getDownloadCnt() {
		return downloadCnt;
	}

	public void setDownloadCnt(Integer downloadCnt) {
		this.downloadCnt = downloadCnt;
	}

	public Integer getViewCnt() {
		return viewCnt;
	}

	public void setViewCnt(Integer viewCnt) {
		this.viewCnt = viewCnt;
	}

	public Integer getCollectCnt() {
		return collectCnt;
	}

	public void setCollectCnt(Integer collectCnt) {
		this.collectCnt = collectCnt;
	}

	public Integer getCommentCnt() {
		return commentCnt;
	}

	public void setCommentCnt(Integer commentCnt) {
		this.commentCnt = commentCnt;
	}

	public Float getAvgPoint() {
		return avgPoint;
	}

	public void setAvgPoint(Float avgPoint) {
		this.avgPoint = avgPoint;
	}

	public Boolean getStick() {
		return stick;
	}

	public void setStick(Boolean stick) {
		this.stick = stick;
	}

	public Boolean getAllowComment() {
		return allowComment;
	}

	public void setAllowComment(Boolean allowComment) {
		this.allowComment = allowComment;
	}

	public Long getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(Long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public Boolean getRecommend() {
		return recommend;
	}

	public void setRecommend(Boolean recommend) {
		this.recommend = recommend;
	}

}
