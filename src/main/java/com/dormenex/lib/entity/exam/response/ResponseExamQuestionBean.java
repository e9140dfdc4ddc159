/*
 * Holds one raw question from the server with its answer options, correct answer and the student's
 * answer, and turns the options into display strings. isRight compares the correct answer with
 * whatever setStuAnswer stored. Answers set through that setter therefore pass through
 * Preconditions.sort first.
 */
package com.dormenex.lib.entity.exam.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.util.Preconditions;

public class ResponseExamQuestionBean {
    private String answer;
    private String content;
    private String id;
    private String isCollection;
    private List<ResponseExamAnswerOptionBean> options;
    private int sequence;
    private String stuAnswer;
    private int typeId;

    /**
     * Sorts the options field in place, then builds flag:content strings, so flag A with content
     * Red gives "A:Red"; null or empty options give an empty list.
     */
    public List<String> convertOptions() {
        List<String> result = new ArrayList();
        if (this.options != null && this.options.size() > 0) {
            // Requires the option type to be Comparable; the sort also changes the order that
            // getOptions returns later.
            Collections.sort(this.options);
            for (ResponseExamAnswerOptionBean responseExamAnswerOptionBean : this.options) {
                result.add(responseExamAnswerOptionBean.getFlag() + ":" + responseExamAnswerOptionBean.getContent());
            }
        }
        return result;
    }

    public String getAnswer() {
        return this.answer;
    }

    public String getContent() {
        return this.content;
    }

    public String getId() {
        return this.id;
    }

    public String getIsCollection() {
        return this.isCollection;
    }

    public List<ResponseExamAnswerOptionBean> getOptions() {
        if (this.options == null) {
            this.options = new ArrayList();
        }
        return this.options;
    }

    public String getStuAnswer() {
        return this.stuAnswer;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public boolean isRight() {
        // False when answer is null or empty; otherwise the match ignores case, so answer AB and
        // stuAnswer ab count as right, while a null stuAnswer gives false.
        return !TextUtils.isEmpty(this.answer) && this.answer.equalsIgnoreCase(this.stuAnswer);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setOptions(List<ResponseExamAnswerOptionBean> options) {
        this.options = options;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = Preconditions.sort(stuAnswer);
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
