/*
 * Holds one user's study record for one course: identity, study type and step, timing and plan
 * values, score, study rate, and two lists of per-SCO data. All state lives in private fields with
 * paired getters and setters, and no value is computed or checked when set.
 */
package com.galmetra.android.defaults.activity.els.domain;

import java.util.List;

/**
 * The suppression covers the two raw List fields and their accessors, whose element types are not
 * fixed here, so callers must cast elements themselves.
 */
@SuppressWarnings("rawtypes")
public class OpenPhoneCourseStudyRecord {

	private String courseId;
	
	private String courseName;
	
	private String courseStudyType;
	
	private String currentStep;
	
	/**
	 * The time and plan values are primitive longs, so an unset one reads as 0 rather than null;
	 * this class does not fix their unit.
	 */
	private long lastModifyTime;
	
	private long lastStudyTime;
	
	private long minStudyTime;
	
	private String obtainedWay;
	
	/**
	 * As a raw list it accepts any element type at compile time, and a wrong element only shows up
	 * as a ClassCastException where a caller casts it.
	 */
	private List openElsCourseScoList;
	
	private long planEndTime;
	
	private long planStartTime;
	
	private List scoStudyRecordList;
	
	/**
	 * Boxed Double, unlike the other numeric fields, so a missing score can be null; auto-unboxing
	 * it while null throws NullPointerException.
	 */
	private Double score;
	
	/**
	 * Reads as 0.0f when never set, like the long fields.
	 */
	private float studyRate;
	
	private long studyTime;
	
	private String userId;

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

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public long getLastStudyTime() {
		return lastStudyTime;
	}

	public long getMinStudyTime() {
		return minStudyTime;
	}

	public String getObtainedWay() {
		return obtainedWay;
	}

	public List getOpenElsCourseScoList() {
		return openElsCourseScoList;
	}

	public long getPlanEndTime() {
		return planEndTime;
	}

	public long getPlanStartTime() {
		return planStartTime;
	}

	public List getScoStudyRecordList() {
		return scoStudyRecordList;
	}

	public Double getScore() {
		return score;
	}

	public float getStudyRate() {
		return studyRate;
	}

	public long getStudyTime() {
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

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setLastStudyTime(long lastStudyTime) {
		this.lastStudyTime = lastStudyTime;
	}

	public void setMinStudyTime(long minStudyTime) {
		this.minStudyTime = minStudyTime;
	}

	public void setObtainedWay(String obtainedWay) {
		this.obtainedWay = obtainedWay;
	}

	public void setOpenElsCourseScoList(List openElsCourseScoList) {
		this.openElsCourseScoList = openElsCourseScoList;
	}

	public void setPlanEndTime(long planEndTime) {
		this.planEndTime = planEndTime;
	}

	public void setPlanStartTime(long planStartTime) {
		this.planStartTime = planStartTime;
	}

	public void setScoStudyRecordList(List scoStudyRecordList) {
		this.scoStudyRecordList = scoStudyRecordList;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setStudyRate(float studyRate) {
		this.studyRate = studyRate;
	}

	public void setStudyTime(long studyTime) {
		this.studyTime = studyTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
