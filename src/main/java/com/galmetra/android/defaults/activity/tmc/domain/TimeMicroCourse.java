/*
 * Holds one micro course, its status flags and its list of TmcCourseSco items, and lets Android
 * move it through a Parcel. Instances come from the no-arg constructor plus the setters, from a
 * TmcCourseSco through the copying constructor, or from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor share one field order, which differs from the declaration order.
 * Strings go through writeString, boxed numbers and Booleans go through writeValue so that a null
 * survives, and the item list uses the typed-list calls with TmcCourseSco.CREATOR.
 */
package com.galmetra.android.defaults.activity.tmc.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TimeMicroCourse implements Parcelable {
    private String id;
    private String courseTitle;
    private String coverImgUrl;
    private String currentItemId;
    private String currentItemTitle;
    private Double coursePeriod;
    private String courseStatus;
    private String instruction;
    private String summary;
    private String courseStandard;
    private String tagName;
    private Double score;
    private Long selectedCount;
    private Boolean recommend;
    private Boolean inLastItem;
    private String templateId;
    private Boolean finishStatus;
    /**
     * Starts as an empty list, so a course built with either public constructor returns a non-null
     * list. setCourseItems or unparceling can replace it with null.
     */
    private List<TmcCourseSco> courseItems = new ArrayList();

    public TimeMicroCourse() {
    }

    /**
     * Returns the same static CREATOR for callers that reach it through a method.
     */
    public static Creator<TimeMicroCourse> getCreator() {
        return CREATOR;
    }

    /**
     * Copies four values from the item: its course id becomes id and its remark becomes
     * instruction. Every other field stays null and courseItems stays empty. For example, an item
     * with courseId c1 and remark r gives getId() c1, getInstruction() r and getScore() null.
     */
    public TimeMicroCourse(TmcCourseSco courseSco) {
        this.id = courseSco.getCourseId();
        this.coverImgUrl = courseSco.getCoverImgUrl();
        this.courseTitle = courseSco.getCourseTitle();
        this.instruction = courseSco.getRemark();
    }

    /**
     * Returns the stored list itself, so adding to it changes this course.
     */
    public List<TmcCourseSco> getCourseItems() {
        return this.courseItems;
    }

    public Double getCoursePeriod() {
        return this.coursePeriod;
    }

    public String getCourseStandard() {
        return this.courseStandard;
    }

    public String getCourseStatus() {
        return this.courseStatus;
    }

    public String getCourseTitle() {
        return this.courseTitle;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    public String getCurrentItemId() {
        return this.currentItemId;
    }

    public String getCurrentItemTitle() {
        return this.currentItemTitle;
    }

    public Boolean getFinishStatus() {
        return this.finishStatus;
    }

    public String getId() {
        return this.id;
    }

    public Boolean getInLastItem() {
        return this.inLastItem;
    }

    public String getInstruction() {
        return this.instruction;
    }

    public Boolean getRecommend() {
        return this.recommend;
    }

    public Double getScore() {
        return this.score;
    }

    public Long getSelectedCount() {
        return this.selectedCount;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public void setCourseItems(List<TmcCourseSco> courseItems) {
        this.courseItems = courseItems;
    }

    public void setCoursePeriod(Double coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public void setCourseStandard(String courseStandard) {
        this.courseStandard = courseStandard;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setCurrentItemId(String currentItemId) {
        this.currentItemId = currentItemId;
    }

    public void setCurrentItemTitle(String currentItemTitle) {
        this.currentItemTitle = currentItemTitle;
    }

    public void setFinishStatus(Boolean finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInLastItem(Boolean inLastItem) {
        this.inLastItem = inLastItem;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSelectedCount(Long selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract with TimeMicroCourse(Parcel). For example, selectedCount is
     * fourth in both, so inserting a write before it without a matching read would shift every
     * later read onto the wrong value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.instruction);
        dest.writeString(this.summary);
        dest.writeString(this.currentItemTitle);
        // writeValue stores a type tag before the value, so a null Long is read back as null
        // rather than zero.
        dest.writeValue(this.selectedCount);
        dest.writeString(this.courseStatus);
        dest.writeString(this.coverImgUrl);
        // writeTypedList writes the size and then each item through its own writeToParcel. A null
        // list is written as a marker, and createTypedArrayList turns that marker back into null.
        dest.writeTypedList(this.courseItems);
        dest.writeString(this.courseStandard);
        dest.writeString(this.courseTitle);
        dest.writeString(this.tagName);
        dest.writeValue(this.coursePeriod);
        dest.writeValue(this.score);
        dest.writeString(this.id);
        dest.writeString(this.currentItemId);
        dest.writeValue(this.inLastItem);
        dest.writeValue(this.recommend);
        dest.writeString(this.templateId);
        dest.writeValue(this.finishStatus);
    }

    protected TimeMicroCourse(Parcel in) {
        this.instruction = in.readString();
        this.summary = in.readString();
        this.currentItemTitle = in.readString();
        // readValue returns Object, so each boxed field is cast to its declared type, which holds
        // only while the value at this position was written with writeValue as that type.
        this.selectedCount = (Long) in.readValue(Long.class.getClassLoader());
        this.courseStatus = in.readString();
        this.coverImgUrl = in.readString();
        // Builds a new ArrayList through TmcCourseSco.CREATOR, which replaces the empty list set
        // by the field initializer.
        this.courseItems = in.createTypedArrayList(TmcCourseSco.CREATOR);
        this.courseStandard = in.readString();
        this.courseTitle = in.readString();
        this.tagName = in.readString();
        this.coursePeriod = (Double) in.readValue(Double.class.getClassLoader());
        this.score = (Double) in.readValue(Double.class.getClassLoader());
        this.id = in.readString();
        this.currentItemId = in.readString();
        this.inLastItem = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.recommend = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.templateId = in.readString();
        this.finishStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild instances, and newArray returns an array of the
     * given length filled with nulls.
     */
    public static final Creator<TimeMicroCourse> CREATOR = new Creator<TimeMicroCourse>() {
        @Override
        public TimeMicroCourse createFromParcel(Parcel source) {
            return new TimeMicroCourse(source);
        }

        @Override
        public TimeMicroCourse[] newArray(int size) {
            return new TimeMicroCourse[size];
        }
    };
}
