package com.dormenex.lib.entity.exercise.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题页数据
 */
public class ResponsePracticeBean {

    /**
     * content : 题\u00071.交通安全法规定：在城市道路上临时停车，应（            ）。\u0007A.时刻注意车辆的动态\u0007B.预防车辆起动倒车\u0007C.车辆可以放在停车场内
     * id : 811016549084143616
     * typeId : 10000
     * answer : C
     * testType : {"id":"10000","name":"单选题"}
     */

    private String content;
    private String id;
    @SerializedName("practise")
    private ResponsePracticeUserAnsweredBean userAnswer;//做题用户的答题信息（可能为空）
    private int typeId;
    private String answer;
    private ResponseExerciseType testType;

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public List<String> getOptions() {
        List<String> options = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return options;
        }
        String[] strings = content.split("u0007");
        if (strings == null || strings.length <= 3) {
            return options;
        }
        for (int i = 2; i < strings.length; i++) {
            options.add(strings[i]);
        }
        return options;
    }

    public ResponseExerciseType getTestType() {
        return testType;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String[] strings = content.split("u0007");
        if (strings == null || strings.length < 2) {
            return null;
        }
        return strings[1];
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        ResponseExerciseType type = getTestType();
        return type != null ? type.getName() : null;
    }

    public ResponsePracticeUserAnsweredBean getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ResponsePracticeUserAnsweredBean userAnswer) {
        this.userAnswer = userAnswer;
    }
}
