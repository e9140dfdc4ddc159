/*
 * Holds one row of course study progress for a user as a mutable bean. ElsCourseStudyRecordDao
 * builds it through the full constructor when reading a cursor, refills an existing instance
 * through the setters, and reads it through the getters when binding an insert or update. Every
 * field is a boxed type, so null can stand for an absent column value and is written to the
 * database as NULL. courseId is the table's primary key, while the nested list of
 * ElsScoStudyRecord has no column and lives only in memory.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import java.util.List;

public class ElsCourseStudyRecord {
	private String  courseId;
	private String  userId;
	private String  courseName;
	private Float   studyRate;
	private Double  score;
	private Long   lastStudyTime;
	private Float    minStudyTime;
	private Long   studyTime;
	private Long   lastModifyTime;
	private String  courseStudyType;
	private String  obtainedWay;
	private Long   planStartTime;
	private Long   planEndTime;
	private String  currentStep;
	private Boolean hasPurview;

	/**
	 * ElsCourseStudyRecordDao has no column for this list, so it is neither saved nor loaded with
	 * the row; it is absent from every constructor and stays null unless set through its setter.
	 */
	private List<ElsScoStudyRecord> scoStudyRecordList;

	public ElsCourseStudyRecord() {
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseStudyType() {
		return courseStudyType;
	}

	public String getCurrentStep() {
		return currentStep;
	}

	public Boolean getHasPurview() {
		return hasPurview;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public Long getLastStudyTime() {
		return lastStudyTime;
	}

	public Float getMinStudyTime() {
		return minStudyTime;
	}

	public String getObtainedWay() {
		return obtainedWay;
	}

	public Long getPlanEndTime() {
		return planEndTime;
	}

	public Long getPlanStartTime() {
		return planStartTime;
	}

	public List<ElsScoStudyRecord> getScoStudyRecordList() {
		return scoStudyRecordList;
	}

	public Double getScore() {
		return score;
	}

	public Float getStudyRate() {
		return studyRate;
	}

	public Long getStudyTime() {
		return studyTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCourseStudyType(String courseStudyType) {
		this.courseStudyType = courseStudyType;
	}

	public void setCurrentStep(String currentStep) {
		this.currentStep = currentStep;
	}

	public void setHasPurview(Boolean hasPurview) {
		this.hasPurview = hasPurview;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setLastStudyTime(Long lastStudyTime) {
		this.lastStudyTime = lastStudyTime;
	}

	public void setMinStudyTime(Float minStudyTime) {
		this.minStudyTime = minStudyTime;
	}

	public void setObtainedWay(String obtainedWay) {
		this.obtainedWay = obtainedWay;
	}

	public void setPlanEndTime(Long planEndTime) {
		this.planEndTime = planEndTime;
	}

	public void setPlanStartTime(Long planStartTime) {
		this.planStartTime = planStartTime;
	}

	public void setScoStudyRecordList(List<ElsScoStudyRecord> scoStudyRecordList) {
		this.scoStudyRecordList = scoStudyRecordList;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setStudyRate(Float studyRate) {
		this.studyRate = studyRate;
	}

	public void setStudyTime(Long studyTime) {
		this.studyTime = studyTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Sets only the key; every other field stays null, so saving this instance writes NULL into
	 * the other fourteen columns.
	 */
	public ElsCourseStudyRecord(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * The parameter order is the column order of ELS_COURSE_STUDY_RECORD, courseId at index 0
	 * through hasPurview at 14, which ElsCourseStudyRecordDao.readEntity relies on when it passes
	 * cursor values by position. Reordering parameters here without changing that call would put
	 * values into the wrong fields, and same-typed neighbours such as planStartTime and
	 * planEndTime would still compile.
	 */
	public ElsCourseStudyRecord(String courseId, String userId, String courseName, Float studyRate, Double score, Long lastStudyTime, Float minStudyTime, Long studyTime, Long lastModifyTime,
								String courseStudyType, String obtainedWay, Long planStartTime, Long planEndTime, String currentStep, Boolean hasPurview) {
		this.courseId = courseId;
		this.userId = userId;
		this.courseName = courseName;
		this.studyRate = studyRate;
		this.score = score;
		this.lastStudyTime = lastStudyTime;
		this.minStudyTime = minStudyTime;
		this.studyTime = studyTime;
		this.lastModifyTime = lastModifyTime;
		this.courseStudyType = courseStudyType;
		this.obtainedWay = obtainedWay;
		this.planStartTime = planStartTime;
		this.planEndTime = planEndTime;
		this.currentStep = currentStep;
		this.hasPurview = hasPurview;
	}

}
