/*
 * Represents one section inside a ChapterBean, with Gson mapping four renamed JSON keys onto the
 * fields.
 */
package com.dormenex.lib.entity.course;

import com.google.gson.annotations.SerializedName;

/**
 * 课程小节
 */

public class SectionBean {

    private String id;
    private String name;

    /**
     * recordId is the same key that ChapterRecordBean reads; here it goes into sectionRecordId.
     */
    @SerializedName("recordId")
    private String sectionRecordId;

    /**
     * studyTimePoint is read as a long here, while ChapterRecordBean keeps the same key as a
     * string. A missing key leaves 0.
     */
    @SerializedName("studyTimePoint")
    private long position;

    /**
     * filePath fills url, a different JSON name from the courseFileUrl key that CourseDetailBean
     * uses for its own url.
     */
    @SerializedName("filePath")
    private String url;
    /**
     * minViewDuration is read as an int and is 0 when missing. CourseDetailBean instead stores its
     * minimum time as a long from minStudyTime.
     */
    @SerializedName("minViewDuration")
    private int thresholdDuration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSectionRecordId() {
        return sectionRecordId;
    }

    public long getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public int getThresholdDuration() {
        return thresholdDuration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSectionRecordId(String sectionRecordId) {
        this.sectionRecordId = sectionRecordId;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThresholdDuration(int thresholdDuration) {
        this.thresholdDuration = thresholdDuration;
    }

    @Override
    public String toString() {
        return "SectionBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sectionRecordId='" + sectionRecordId + '\'' +
                ", position='" + position + '\'' +
                ", url='" + url + '\'' +
                ", thresholdDuration=" + thresholdDuration +
                '}';
    }
}
