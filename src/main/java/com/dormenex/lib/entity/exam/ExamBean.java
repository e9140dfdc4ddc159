/*
 * Holds one exam entry as read by Gson: its time window, scope, title and the user's record in
 * ExamUser. Two of its text flags are turned into booleans by the is-methods.
 */
package com.dormenex.lib.entity.exam;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ExamBean {
    private String beginTime;
    private String endTime;
    private ExamUser examUser;
    private String id;
    private String lookAnswer;
    /**
     * Gson fills major from the JSON key categoryName, so renaming the field alone does not change
     * the wire name.
     */
    @SerializedName("categoryName")
    private String major;
    private String openScope;
    private String publicScore;
    private String publicScoreTime;
    private String title;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ExamUser getExamUser() {
        return this.examUser;
    }

    public String getId() {
        return this.id;
    }

    public String getMajor() {
        return this.major;
    }

    public String getOpenScope() {
        return this.openScope;
    }

    public String getPublicScoreTime() {
        return this.publicScoreTime;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * True only when lookAnswer is non-empty and equals the fixed literal, ignoring case; null or
     * empty gives false before equalsIgnoreCase runs.
     */
    public boolean isLookupExamPaperResult() {
        return !TextUtils.isEmpty(this.lookAnswer) && this.lookAnswer.equalsIgnoreCase("是");
    }

    /**
     * Applies the same test as above to publicScore.
     */
    public boolean isPublicScore() {
        return !TextUtils.isEmpty(this.publicScore) && this.publicScore.equalsIgnoreCase("是");
    }
}
