/*
 * Holds the mock-test information that Gson reads from the server: the time window, time limit,
 * pass mark, total score and id. The class has no setters and no constructor, so these values are
 * read only through the getters.
 */
package com.dormenex.lib.entity.exercise;

import com.google.gson.annotations.SerializedName;

/**
 * 模拟考试 - 获取考试信息
 */
public class ExerciseMockTestBean {

    /**
     * {
     * "beginTime": "自由考试", 【null】
     * "endTime": "自由考试", 【null】
     * "passMark": "60",
     * "getIntegral": "100", 【考试总分】
     * "effectiveTime": 7200,
     * "id": 7
     * }
     */

    private String beginTime;
    /**
     * Gson reads this from a JSON number, and a missing key leaves it at 0.
     */
    private long effectiveTime;
    private String endTime;
    private String id;
    private String passMark;
    @SerializedName("getIntegral")
    private String score;

    public String getBeginTime() {
        return beginTime;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getPassMark() {
        return passMark;
    }

    public String getScore() {
        return score;
    }
}
