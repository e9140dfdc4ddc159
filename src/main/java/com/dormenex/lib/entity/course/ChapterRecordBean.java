/*
 * Holds a chapter's record id plus three values kept as raw strings, with Gson mapping the JSON
 * key recordId onto chapterRecordId.
 */
package com.dormenex.lib.entity.course;

import com.google.gson.annotations.SerializedName;

public class ChapterRecordBean {

    @SerializedName("recordId")
    private String chapterRecordId;
    /**
     * All three values stay as unparsed strings, so a caller that needs a number or a flag must
     * convert them and handle null or non-numeric text itself. SectionBean reads the same kinds of
     * keys as numbers instead.
     */
    private String minViewDuration;
    private String complete;
    private String studyTimePoint;

    public String getChapterRecordId() {
        return chapterRecordId;
    }

    public String getMinViewDuration() {
        return minViewDuration;
    }

    public String getComplete() {
        return complete;
    }

    public String getStudyTimePoint() {
        return studyTimePoint;
    }

    public void setChapterRecordId(String chapterRecordId) {
        this.chapterRecordId = chapterRecordId;
    }

    public void setMinViewDuration(String minViewDuration) {
        this.minViewDuration = minViewDuration;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public void setStudyTimePoint(String studyTimePoint) {
        this.studyTimePoint = studyTimePoint;
    }

    @Override
    public String toString() {
        return "ChapterRecordBean{" +
                "chapterRecordId='" + chapterRecordId + '\'' +
                ", minViewDuration='" + minViewDuration + '\'' +
                ", complete='" + complete + '\'' +
                ", studyTimePoint='" + studyTimePoint + '\'' +
                '}';
    }
}
