/*
 * Holds one row of the ELS_SCO_STUDY_RECORD table as a plain object. ElsScoStudyRecordDao fills it
 * from a cursor and reads it back when it binds insert or update statements. Every field is a
 * boxed type, so a SQL NULL column comes back as null instead of 0 or false. The key is scoId, and
 * the other eight values are carried without checks. Each setter accepts any value, including
 * null.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table "ELS_SCO_STUDY_RECORD".
 */
public class ElsScoStudyRecord {

    private String scoId;
    private String courseId;
    private String userId;
    private Integer currentPosition;
    private Integer totalTime;
    private Double studyRate;
    private Long studyTime;
    /**
     * Stored by the DAO as 1 for true and 0 for false. Any non-zero stored value reads back as
     * true.
     */
    private Boolean studyComplete;
    private Long lastStudyTime;

    /**
     * Every field starts null here. The DAO's three-argument readEntity or the setters can then
     * fill the object.
     */
    public ElsScoStudyRecord() {
    }

    /**
     * Argument order matches the column order in ElsScoStudyRecordDao.createTable, because
     * readEntity passes columns 0 to 8 straight into these parameters. If courseId and userId were
     * swapped, both being String, the code would still compile but would fill the wrong fields.
     */
    public ElsScoStudyRecord(String scoId, String courseId, String userId, Integer currentPosition, Integer totalTime, Double studyRate, Long studyTime, Boolean studyComplete, Long lastStudyTime) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.userId = userId;
        this.currentPosition = currentPosition;
        this.totalTime = totalTime;
        this.studyRate = studyRate;
        this.studyTime = studyTime;
        this.studyComplete = studyComplete;
        this.lastStudyTime = lastStudyTime;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Double getStudyRate() {
        return studyRate;
    }

    public void setStudyRate(Double studyRate) {
        this.studyRate = studyRate;
    }

    public Long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Long studyTime) {
        this.studyTime = studyTime;
    }

    public Boolean getStudyComplete() {
        return studyComplete;
    }

    public void setStudyComplete(Boolean studyComplete) {
        this.studyComplete = studyComplete;
    }

    public Long getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(Long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }
}
