/*
 * Holds one topic's descriptive data: name, ids, description, slogan, counts, a discussion flag,
 * an original image and four cover sizes, each image kept as a value and a separate address.
 * ElsService.listLatestSubject returns a list of these. Every field starts null until its setter
 * runs.
 */
package com.galmetra.android.defaults.activity.els.domain;

/**
 * Every field is boxed or a String, so any of them can be null when the source leaves it out;
 * check before unboxing or formatting.
 */
public class CourseSubjectInfo {
	
	/** 专题名称 */
	private String  subjectName;
	
	/** 分类ID */
	private String          categoryId;
	
	/** 专题原图 */
	private String          originalImg;
	
	/** 专题原图地址 */
	private String          originalImgUrl;
	
	/** 封面规格(大)图片 */
	private String          coverImgBig;
	
	/** 封面规格(大)图片地址 */
	private String          coverImgBigUrl;
	
	/** 封面规格(中)图片 */
	private String          coverImgMiddle;
	
	/** 封面规格(中)图片地址 */
	private String          coverImgMiddleUrl;
	
	/** 封面规格(小)图片 */
	private String          coverImgSmall;
	
	/** 封面规格(小)图片地址 */
	private String          coverImgSmallUrl;
	
	/** 封面规格(最小)图片 */
	private String          coverImgLeast;
	
	/** 封面规格(最小)图片地址 */
	private String          coverImgLeastUrl;
	
	/** 课程浏览量 */
	private Double          viewCount;
	
	/** 专题课程数 */
	private Long            courseCount;
	
	/** 专题广告语 */
	private String          advertiseWord;
	
	/** 专题介绍 */
	private String          description;
	
	/** 是否进行吐槽 */
	private Boolean        openDiscuss;
	
	/** 专题ID */
	private String   subjectId;
	public String getAdvertiseWord() {
		return advertiseWord;
	}
	public String getCategoryId() {
		return categoryId;
	}
	/**
	 * courseCount is a Long, so long n = info.getCourseCount() throws NullPointerException when it
	 * was never set.
	 */
	public Long getCourseCount() {
		return courseCount;
	}
	/**
	 * Each cover size keeps its value and its Url variant in separate fields, so setting
	 * coverImgBig leaves coverImgBigUrl unchanged.
	 */
	public String getCoverImgBig() {
		return coverImgBig;
	}
	public String getCoverImgBigUrl() {
		return coverImgBigUrl;
	}
	public String getCoverImgLeast() {
		return coverImgLeast;
	}
	public String getCoverImgLeastUrl() {
		return coverImgLeastUrl;
	}
	public String getCoverImgMiddle() {
		return coverImgMiddle;
	}
	public String getCoverImgMiddleUrl() {
		return coverImgMiddleUrl;
	}
	public String getCoverImgSmall() {
		return coverImgSmall;
	}
	public String getCoverImgSmallUrl() {
		return coverImgSmallUrl;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * May return null, in which case if (info.getOpenDiscuss()) throws NullPointerException;
	 * Boolean.TRUE.equals(info.getOpenDiscuss()) instead treats null as false.
	 */
	public Boolean getOpenDiscuss() {
		return openDiscuss;
	}
	public String getOriginalImg() {
		return originalImg;
	}
	public String getOriginalImgUrl() {
		return originalImgUrl;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	/**
	 * viewCount is a Double even though it counts views, so String.valueOf on 1234.0 prints
	 * "1234.0". Convert with longValue() after a null check when a whole number is wanted.
	 */
	public Double getViewCount() {
		return viewCount;
	}
	public void setAdvertiseWord(String advertiseWord) {
		this.advertiseWord = advertiseWord;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setCourseCount(Long courseCount) {
		this.courseCount = courseCount;
	}
	public void setCoverImgBig(String coverImgBig) {
		this.coverImgBig = coverImgBig;
	}
	public void setCoverImgBigUrl(String coverImgBigUrl) {
		this.coverImgBigUrl = coverImgBigUrl;
	}
	public void setCoverImgLeast(String coverImgLeast) {
		this.coverImgLeast = coverImgLeast;
	}
	public void setCoverImgLeastUrl(String coverImgLeastUrl) {
		this.coverImgLeastUrl = coverImgLeastUrl;
	}
	public void setCoverImgMiddle(String coverImgMiddle) {
		this.coverImgMiddle = coverImgMiddle;
	}
	public void setCoverImgMiddleUrl(String coverImgMiddleUrl) {
		this.coverImgMiddleUrl = coverImgMiddleUrl;
	}
	public void setCoverImgSmall(String coverImgSmall) {
		this.coverImgSmall = coverImgSmall;
	}
	public void setCoverImgSmallUrl(String coverImgSmallUrl) {
		this.coverImgSmallUrl = coverImgSmallUrl;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setOpenDiscuss(Boolean openDiscuss) {
		this.openDiscuss = openDiscuss;
	}
	public void setOriginalImg(String originalImg) {
		this.originalImg = originalImg;
	}
	public void setOriginalImgUrl(String originalImgUrl) {
		this.originalImgUrl = originalImgUrl;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public void setViewCount(Double viewCount) {
		this.viewCount = viewCount;
	}
}
