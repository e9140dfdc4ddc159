/*
 * Holds one study record parsed by Gson, which fills duration and title from the JSON keys
 * studyTime and name, and turns the raw type text into a StudyType code.
 */
package com.dormenex.lib.entity.study;

import com.google.gson.annotations.SerializedName;

public class StudyRecordBean {
    @SerializedName("studyTime")
    private String duration;
    private String score;
    @SerializedName("name")
    private String title;
    private String type;

    public String getDuration() {
        return duration;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    @StudyType
    public int type() {
        // Only an exact "学" gives LEARN and only "考" gives EXAM; a null or any other text gives
        // UNKNOWN.
        if ("学".equalsIgnoreCase(type)) {
            return StudyType.LEARN;
        }
        if ("考".equalsIgnoreCase(type)) {
            return StudyType.EXAM;
        }
        return StudyType.UNKNOWN;
    }
}
