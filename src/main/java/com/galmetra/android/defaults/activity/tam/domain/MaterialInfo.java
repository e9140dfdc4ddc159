/*
 * Carries one material item, classified by sourceType, with its display data, access settings,
 * tags, linked question IDs and audit fields. The class is marked Serializable, and every method
 * is a plain getter or setter, so values are stored exactly as passed, null included. Cover data
 * is held three ways: coverStorefileid, coverFilename and coverImageUrl. Tags are held both as the
 * tagIds list and as a single tagName string. None of these values is derived from another here,
 * so a caller that changes one must update the rest. The lists and extMap are returned by
 * reference.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MaterialInfo implements Serializable{

	private String corpCode;
	private String materialId;
	private String sourceType;//MATERIAL资料；TEST考试；TRAIN培训:LIVE直播;
	private String materialTitle;//标题
	/**
	 * Free string; nothing here checks it against the listed codes or ties it to sourceType.
	 */
	private String templateType; //PIC图片,PPT文档模板,EPAPER电子报刊,ARTICLE文章模板,VIDEO视频素材, AUDIO声音素材, LEARNMAP学习地图,BANNER栏目Banner
	private String materialLink;//链接
	
	private String coverStorefileid;
	private String coverFilename;
	private String coverImageUrl;
	
	private String keyword;//搜索关键词
	private String summary;//简介
	private String text;//内容
	/**
	 * Kept apart from materialLink, and neither link is derived from the other.
	 */
	private String articleLink;
	/**
	 * usageCount is an Integer while countBrowse is a Long. Both start null, and nothing in this
	 * class increments either.
	 */
	private Integer usageCount;//使用次数
	/**
	 * Order and duplicates are kept as the caller supplied them, and tagName is not rebuilt from
	 * these IDs.
	 */
	private List<String> tagIds;//标签
	private String tagName;
	/**
	 * Stored as a free string, so values other than the two listed are accepted unchecked.
	 */
	private String authorityType;//权限类型, all 移动端均可阅读, wechat 仅HR可阅读
	/**
	 * Holds IDs only, not the question objects, and may be null.
	 */
	private List<String> questionIds;//习题
	private String author;//作者
	private Boolean enableShare;

	/**
	 * These display flags and enableShare are boxed with no defaults, so each starts null.
	 * Unboxing one before it is set throws NullPointerException.
	 */
	private Boolean enableShowcover;//是否封面展示
	private Boolean enableUserview;//是否学员浏览
	private Boolean enableShowresult;//是否展示考试结果

	private Long countBrowse;//浏览次数
	private String status;
	private Long createTime;
	
	private String createBy;
	private Long lastModifyTime;
	private String lastModifyBy;
	private Long optTime;
	
	/**
	 * Extra attributes outside the typed fields. Its values are typed as Object, so readers must
	 * cast them.
	 */
	private Map<String,Object> extMap;

	public String getArticleLink() {
		return articleLink;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorityType() {
		return authorityType;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public Long getCountBrowse() {
		return countBrowse;
	}

	public String getCoverFilename() {
		return coverFilename;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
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

	public Boolean getEnableShare() {
		return enableShare;
	}

	public Boolean getEnableShowcover() {
		return enableShowcover;
	}

	public Boolean getEnableShowresult() {
		return enableShowresult;
	}

	public Boolean getEnableUserview() {
		return enableUserview;
	}

	public Map<String, Object> getExtMap() {
		return extMap;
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

	public String getMaterialLink() {
		return materialLink;
	}

	public String getMaterialTitle() {
		return materialTitle;
	}

	public Long getOptTime() {
		return optTime;
	}

	public List<String> getQuestionIds() {
		return questionIds;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public List<String> getTagIds() {
		return tagIds;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTemplateType() {
		return templateType;
	}

	public String getText() {
		return text;
	}

	public Integer getUsageCount() {
		return usageCount;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorityType(String authorityType) {
		this.authorityType = authorityType;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCountBrowse(Long countBrowse) {
		this.countBrowse = countBrowse;
	}

	public void setCoverFilename(String coverFilename) {
		this.coverFilename = coverFilename;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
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

	public void setEnableShare(Boolean enableShare) {
		this.enableShare = enableShare;
	}

	public void setEnableShowcover(Boolean enableShowcover) {
		this.enableShowcover = enableShowcover;
	}

	public void setEnableShowresult(Boolean enableShowresult) {
		this.enableShowresult = enableShowresult;
	}

	public void setEnableUserview(Boolean enableUserview) {
		this.enableUserview = enableUserview;
	}

	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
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

	public void setMaterialLink(String materialLink) {
		this.materialLink = materialLink;
	}

	public void setMaterialTitle(String materialTitle) {
		this.materialTitle = materialTitle;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	public void setQuestionIds(List<String> questionIds) {
		this.questionIds = questionIds;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTagIds(List<String> tagIds) {
		this.tagIds = tagIds;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUsageCount(Integer usageCount) {
		this.usageCount = usageCount;
	}
}
