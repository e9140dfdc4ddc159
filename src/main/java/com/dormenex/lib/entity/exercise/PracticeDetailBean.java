/*
 * Keeps a practice session's question list together with the index of the current question. That
 * index stays at -1 until setCurPosition is called.
 */
package com.dormenex.lib.entity.exercise;

import com.dormenex.lib.entity.exam.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class PracticeDetailBean {
    private int curPosition = -1;
    private List<QuestionBean> questionBeanList;

    public int getCurPosition() {
        return curPosition;
    }

    public List<QuestionBean> getQuestionBeanList() {
        // The list is created on first read, so callers always get one. Passing null to the setter
        // makes the next read start a new empty list.
        if (questionBeanList == null) {
            questionBeanList = new ArrayList<>();
        }
        return questionBeanList;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void setQuestionBeanList(List<QuestionBean> questionBeanList) {
        this.questionBeanList = questionBeanList;
    }

    @Override
    public String toString() {
        return "PracticeDetailBean{" +
                "curPosition=" + curPosition +
                ", questionBeanList=" + questionBeanList +
                '}';
    }

}
