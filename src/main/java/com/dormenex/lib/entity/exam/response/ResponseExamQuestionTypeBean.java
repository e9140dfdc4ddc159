/*
 * Groups the questions of one type within a paper, together with the type's name, score and count.
 */
package com.dormenex.lib.entity.exam.response;

import java.util.List;

public class ResponseExamQuestionTypeBean {
    private String name;
    private String score;
    private int sequence;
    private List<ResponseExamQuestionBean> testQuestions;
    private String totalNum;
    private int typeId;

    public String getName() {
        return this.name;
    }

    /**
     * May return null when Gson found no testQuestions; ExamDetailBean's addAll then throws, and
     * its catch absorbs the error.
     */
    public List<ResponseExamQuestionBean> getTestQuestions() {
        return this.testQuestions;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTestQuestions(List<ResponseExamQuestionBean> testQuestions) {
        this.testQuestions = testQuestions;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
