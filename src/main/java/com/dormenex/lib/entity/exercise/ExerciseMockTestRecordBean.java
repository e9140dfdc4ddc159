/*
 * Holds one submitted mock-test record as Gson reads it. Server keys are mapped to local names:
 * submit time becomes crateTime, exam time becomes duration and pass mark becomes passedScore.
 */
package com.dormenex.lib.entity.exercise;

import com.google.gson.annotations.SerializedName;

/**
 * 模拟考试 - 查看考试记录
 */
public class ExerciseMockTestRecordBean {

    /**
     * {
     * "submitDateTime": "2019-06-14 09:42:21",
     * "id": 16, 【记录Id】
     * "score": "0",
     * "examTime": "4",【花费的时间，单位秒】
     * "passMark": "60"
     * }
     */

    @SerializedName("submitDateTime")
    private String crateTime;
    /**
     * Kept as text, so callers must parse it before doing arithmetic on the duration.
     */
    @SerializedName("examTime")
    private String duration;
    private String id;
    @SerializedName("passMark")
    private String passedScore;
    private String score;

    public String getCrateTime() {
        return crateTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getPassedScore() {
        return passedScore;
    }

    public String getScore() {
        return score;
    }
}
