/*
 * Describes a recently listed course by its id, title and cover image URL, plus the id and name of
 * its category, all as plain strings.
 */
package com.galmetra.android.defaults.activity.els.domain;

public class LatestCourseInfo {

	private String categoryId;
	
	private String categoryName;
	
	private String courseTitle;
	
	private String coverImgUrl;
	
	/**
	 * id identifies the course itself, while categoryId identifies its category; every field is
	 * null until its setter runs.
	 */
	private String id;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public String getId() {
		return id;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
