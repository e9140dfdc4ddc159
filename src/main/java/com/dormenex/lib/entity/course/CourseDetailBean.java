/*
 * Extends CourseBean with the details of one course: a record id, text fields, a file url and
 * position, a minimum study time, a collection flag, a drag setting and the chapter tree. Gson
 * fills inherited and own fields alike and renames several JSON keys. isCollection and isLiveMode
 * turn two string flags into booleans. No toString is declared here, so the inherited one shows
 * only the CourseBean fields.
 */
package com.dormenex.lib.entity.course;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程信息
 */

public class CourseDetailBean extends CourseBean {

    private String courseRecordId;
    private String coursePeriod;
    private String remark;
    private String courseStandard;
    private String courseScore;
    private String collection;
    @SerializedName("courseFileUrl")
    private String url;
    /**
     * studyTimePoint and minStudyTime are read into long fields, which stay 0 when their keys are
     * missing.
     */
    @SerializedName("studyTimePoint")
    private long position;
    @SerializedName("minStudyTime")
    private long thresholdDuration;
    private String dragDrop;
    private String userScore;

    /**
     * The chapter list comes from the key courseDataUrl and holds ChapterBean objects, each with
     * its own SectionBean list.
     */
    @SerializedName("courseDataUrl")
    private List<ChapterBean> chapterList;

    public String getCourseRecordId() {
        return courseRecordId;
    }

    public String getCoursePeriod() {
        return coursePeriod;
    }

    public String getRemark() {
        return remark;
    }

    public String getCourseStandard() {
        return courseStandard;
    }

    public String getCourseScore() {
        return courseScore;
    }

    public boolean isCollection() {
        // True only for the text 1. Null, empty, 0 or any other value gives false.
        return !TextUtils.isEmpty(collection) && "1".equalsIgnoreCase(collection);
    }

    public String getUrl() {
        return url;
    }

    public long getPosition() {
        return position;
    }

    public long getThresholdDuration() {
        return thresholdDuration;
    }

    // dragDrop 为 "1" 以外的值（含空）时按直播模式处理
    public boolean isLiveMode() {
        // For example, 1 gives false, while 0 or a missing value gives true.
        return TextUtils.isEmpty(dragDrop) || !"1".equals(dragDrop);
    }

    public List<ChapterBean> getChapterList() {
        if (chapterList == null) {
            chapterList = new ArrayList<>();
        }
        return chapterList;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setCourseRecordId(String courseRecordId) {
        this.courseRecordId = courseRecordId;
    }

    public void setCoursePeriod(String coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCourseStandard(String courseStandard) {
        this.courseStandard = courseStandard;
    }

    public void setCourseScore(String courseScore) {
        this.courseScore = courseScore;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setThresholdDuration(long thresholdDuration) {
        this.thresholdDuration = thresholdDuration;
    }

    public void setDragDrop(String dragDrop) {
        this.dragDrop = dragDrop;
    }

    public void setChapterList(List<ChapterBean> chapterList) {
        this.chapterList = chapterList;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
