/*
 * Holds one user's praise record for a course: the user, course and record ids, praise and
 * unpraise counts, and a status string, each stored and returned as is by plain accessors. The
 * counts are boxed Integers, so they are null until set and must be checked before unboxing.
 */
package com.galmetra.android.defaults.activity.tmc.domain;

/**
 * It implements neither Parcelable nor Serializable, so unlike TmcCourseSco it cannot go into a
 * Bundle as is.
 */
public class UserPraiseRecord {

    private String userId;
    private String courseId;
    private String recordId;
    private Integer praiseCount;
    private Integer unPraiseCount;
    private String status;

    public String getCourseId() {
        return courseId;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUnPraiseCount() {
        return unPraiseCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnPraiseCount(Integer unPraiseCount) {
        this.unPraiseCount = unPraiseCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
