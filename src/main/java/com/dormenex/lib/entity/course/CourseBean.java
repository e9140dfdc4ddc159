/*
 * Holds the fields shared by course records, with Gson mapping JSON keys onto them;
 * CourseDetailBean extends it and adds detail fields. Getters return stored values without
 * conversion, and toString prints only the fields declared here.
 */
package com.dormenex.lib.entity.course;

import com.google.gson.annotations.SerializedName;

/**
 * 课程基础类
 */

public class CourseBean {

    private String id;
    private String courseId;
    /**
     * When reading, Gson accepts either courseTitle or courseName for this field and keeps the
     * value it reads last if both appear. When writing, it always uses courseTitle.
     */
    @SerializedName(value = "courseTitle", alternate = "courseName")
    private String courseTitle;
    /**
     * The JSON key coverFileUrl fills thumbnailUrl, so the code and the data use different names
     * for the same value.
     */
    @SerializedName("coverFileUrl")
    private String thumbnailUrl;
    private String teacherName;
    private String currentStepRate;
    /**
     * totalStudyNum and score are primitives, so a missing key leaves them at 0 and 0.0f rather
     * than null. That default cannot be told apart from a real zero.
     */
    private int totalStudyNum;
    private float score;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCurrentStepRate() {
        return currentStepRate;
    }

    public int getTotalStudyNum() {
        return totalStudyNum;
    }

    public float getScore() {
        return score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setCurrentStepRate(String currentStepRate) {
        this.currentStepRate = currentStepRate;
    }

    public void setTotalStudyNum(int totalStudyNum) {
        this.totalStudyNum = totalStudyNum;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "CourseBean{" +
                "id='" + id + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseTitle='" + courseTitle + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", currentStepRate='" + currentStepRate + '\'' +
                ", totalStudyNum=" + totalStudyNum +
                ", score=" + score +
                '}';
    }
}
