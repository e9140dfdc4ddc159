/*
 * Holds a special test split by question type: for single-choice, true/false and multiple-choice
 * questions it keeps a count and a list of ExamItem. It implements Serializable, and it keeps no
 * link between each count and the size of its list, so both must be set separately.
 */
package com.galmetra.android.defaults.race.domain;

import com.galmetra.android.defaults.app.mapper.ExamItem;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 专项测试 </p>
 */
public class SpecialExercise implements Serializable{

    /**
     * 单选数量
     */
    private int singleCount;

    /**
     * 判断数量
     */
    private int judgmentCount;

    /**
     * 多选数量
     */
    private int multipleCount;

    /**
     * 单选列表
     */
    private List<ExamItem> singleList;

    /**
     * 判断列表
     */
    private List<ExamItem> judgmentList;

    /**
     * 多选列表
     */
    private List<ExamItem> multipleList;

    public int getSingleCount() {
        return singleCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public int getJudgmentCount() {
        return judgmentCount;
    }

    public void setJudgmentCount(int judgmentCount) {
        this.judgmentCount = judgmentCount;
    }

    public int getMultipleCount() {
        return multipleCount;
    }

    public void setMultipleCount(int multipleCount) {
        this.multipleCount = multipleCount;
    }

    /**
     * Lists are null until set and are returned by reference, while counts are ints that read 0
     * when unset, so a count of 0 does not show whether the matching list is empty or null.
     */
    public List<ExamItem> getSingleList() {
        return singleList;
    }

    public void setSingleList(List<ExamItem> singleList) {
        this.singleList = singleList;
    }

    public List<ExamItem> getJudgmentList() {
        return judgmentList;
    }

    public void setJudgmentList(List<ExamItem> judgmentList) {
        this.judgmentList = judgmentList;
    }

    public List<ExamItem> getMultipleList() {
        return multipleList;
    }

    public void setMultipleList(List<ExamItem> multipleList) {
        this.multipleList = multipleList;
    }
}
