/*
 * Holds the exam header as sent by the server and read by Gson. The keys getIntegral, examTimeMins
 * and passMark map onto credit, duration and passedScore, the same mapping ExamDetailBean uses.
 */
package com.dormenex.lib.entity.exam.response;

import com.google.gson.annotations.SerializedName;

public class ResponseExamBean {
    private String beginTime;
    @SerializedName("getIntegral")
    private String credit;
    @SerializedName("examTimeMins")
    private int duration;
    private String endTime;
    private String id;
    @SerializedName("passMark")
    private String passedScore;
    private String title;

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getCredit() {
        return this.credit;
    }

    /**
     * Returns duration as parsed, so a negative value passes through, unlike
     * ExamDetailBean.getDuration, which clamps it to 0.
     */
    public int getDuration() {
        return this.duration;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public String getPassedScore() {
        return this.passedScore;
    }

    public String getTitle() {
        return this.title;
    }
}
