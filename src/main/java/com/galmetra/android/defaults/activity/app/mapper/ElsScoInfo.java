/*
 * Holds one row of the ELS_SCO_INFO table as a mutable bean. ElsScoInfoDao builds it from a cursor
 * through the nine-argument constructor, refills an existing instance through the setters and
 * reads the getters when binding. Every field is boxed so that null can stand for a NULL column,
 * scoId is the primary key, and courseId is stored as a plain text column.
 */
package com.galmetra.android.defaults.activity.app.mapper;

public class ElsScoInfo {
	private String  scoId;
	private String  courseId;
	private String  scoName;
	private Boolean isChapter;
	private String  showOrder;
	private String  videoUrl;
	private String  lectureUrl;
	private String  lecture;
	private Long   minStudyTime;

	public ElsScoInfo() {
	}

	public String getCourseId() {
		return courseId;
	}

	public Boolean getIsChapter() {
		return isChapter;
	}

	public String getLecture() {
		return lecture;
	}

	public String getLectureUrl() {
		return lectureUrl;
	}

	public Long getMinStudyTime() {
		return minStudyTime;
	}

	public String getScoId() {
		return scoId;
	}

	public String getScoName() {
		return scoName;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setIsChapter(Boolean isChapter) {
		this.isChapter = isChapter;
	}

	public void setLecture(String lecture) {
		this.lecture = lecture;
	}

	public void setLectureUrl(String lectureUrl) {
		this.lectureUrl = lectureUrl;
	}

	public void setMinStudyTime(Long minStudyTime) {
		this.minStudyTime = minStudyTime;
	}

	public void setScoId(String scoId) {
		this.scoId = scoId;
	}

	public void setScoName(String scoName) {
		this.scoName = scoName;
	}

	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * Sets only the key; saving this instance writes NULL into the other eight columns.
	 */
	public ElsScoInfo(String scoId) {
		this.scoId = scoId;
	}

	/**
	 * Parameter order follows the column order 0 to 8 in which ElsScoInfoDao.readEntity passes
	 * values. Several neighbours are all String, so a reordering would still compile and silently
	 * swap values such as videoUrl and lectureUrl.
	 */
	public ElsScoInfo(String scoId, String courseId, String scoName, Boolean isChapter, String showOrder, String videoUrl, String lectureUrl, String lecture, Long minStudyTime) {
		this.scoId = scoId;
		this.courseId = courseId;
		this.scoName = scoName;
		this.isChapter = isChapter;
		this.showOrder = showOrder;
		this.videoUrl = videoUrl;
		this.lectureUrl = lectureUrl;
		this.lecture = lecture;
		this.minStudyTime = minStudyTime;
	}

}
