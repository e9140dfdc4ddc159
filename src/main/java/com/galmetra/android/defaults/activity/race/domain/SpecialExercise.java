/*
 * Groups exam items into single-choice, multiple-choice and judgment lists, each paired with its
 * own int count. It implements Serializable so the whole set can travel as one object.
 */
package com.galmetra.android.defaults.activity.race.domain;

import com.galmetra.android.defaults.activity.app.mapper.ExamItem;

import java.io.Serializable;
import java.util.List;

public class SpecialExercise implements Serializable {

    /**
     * Lists are kept by reference and are null when never set.
     */
    private List<ExamItem> singleList;

    private List<ExamItem> multipleList;

    private List<ExamItem> judgmentList;

    /**
     * The counts are stored apart from the lists and are never computed from them. Setting
     * singleList to five items leaves singleCount at 0 until setSingleCount(5) is called, so the
     * two can disagree.
     */
    private int singleCount;

    private int multipleCount;

    private int judgmentCount;

    public int getJudgmentCount() {
        return judgmentCount;
    }

    public List<ExamItem> getJudgmentList() {
        return judgmentList;
    }

    public int getMultipleCount() {
        return multipleCount;
    }

    public List<ExamItem> getMultipleList() {
        return multipleList;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public List<ExamItem> getSingleList() {
        return singleList;
    }

    public void setJudgmentCount(int judgmentCount) {
        this.judgmentCount = judgmentCount;
    }

    public void setJudgmentList(List<ExamItem> judgmentList) {
        this.judgmentList = judgmentList;
    }

    public void setMultipleCount(int multipleCount) {
        this.multipleCount = multipleCount;
    }

    public void setMultipleList(List<ExamItem> multipleList) {
        this.multipleList = multipleList;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public void setSingleList(List<ExamItem> singleList) {
        this.singleList = singleList;
    }

}
