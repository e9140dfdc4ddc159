/*
 * Carries one study task as fourteen nullable String fields and lets Android pass it through a
 * Parcel. TmcService.listMyTodayTasks delivers a list of these. writeToParcel writes the fields in
 * a fixed order, and the protected Parcel constructor reads them back in that same order. CREATOR
 * is the hook Android uses to call that constructor.
 */
package com.galmetra.android.defaults.activity.tmc.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyTask implements Parcelable {
    private String materialId;
    private String courseId;
    private String parentId;
    private String scoId;
    private String surveyId;
    private String examId;
    private String raceId;
    private String type;
    private String title;
    private String coverUrl;
    private String desc;
    private String tips;
    private String courseTitle;
    private String remark;

    /**
     * Leaves every field null until the setters fill them in.
     */
    public StudyTask() {
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getExamId() {
        return examId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getRaceId() {
        return raceId;
    }

    public String getRemark() {
        return remark;
    }

    public String getScoId() {
        return scoId;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRaceId(String raceId) {
        this.raceId = raceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in StudyTask(Parcel), because Parcel strings
        // are positional. For example, swapping the first two writes here would load courseId into
        // materialId and materialId into courseId. writeString accepts null, and readString gives
        // it back as null.
        dest.writeString(this.materialId);
        dest.writeString(this.courseId);
        dest.writeString(this.parentId);
        dest.writeString(this.scoId);
        dest.writeString(this.surveyId);
        dest.writeString(this.examId);
        dest.writeString(this.raceId);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.desc);
        dest.writeString(this.tips);
        dest.writeString(this.courseTitle);
        dest.writeString(this.remark);
    }

    /**
     * Reads the fourteen strings in the exact order writeToParcel wrote them, so a new field needs
     * a matching line at the same position in both places.
     */
    protected StudyTask(Parcel in) {
        this.materialId = in.readString();
        this.courseId = in.readString();
        this.parentId = in.readString();
        this.scoId = in.readString();
        this.surveyId = in.readString();
        this.examId = in.readString();
        this.raceId = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.desc = in.readString();
        this.tips = in.readString();
        this.courseTitle = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android looks this static field up by the name CREATOR when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of the requested
     * length with null slots.
     */
    public static final Parcelable.Creator<StudyTask> CREATOR = new Parcelable.Creator<StudyTask>() {
        @Override
        public StudyTask createFromParcel(Parcel source) {
            return new StudyTask(source);
        }

        @Override
        public StudyTask[] newArray(int size) {
            return new StudyTask[size];
        }
    };
}
