/*
 * Carries a list of exam items with a current position, held as a String rather than the Long used
 * in ExerciseBaseInfo.
 */
package com.galmetra.android.defaults.activity.race.domain;

import com.galmetra.android.defaults.activity.app.mapper.ExamItem;

import java.io.Serializable;
import java.util.List;

public class ExerciseExam implements Serializable {

    /**
     * Java serialization of this object also writes the list, so its elements must be
     * Serializable.
     */
    private List<ExamItem> examItemList;

    private String current;

    public String getCurrent() {
        return current;
    }

    public List<ExamItem> getExamItemList() {
        return examItemList;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setExamItemList(List<ExamItem> examItemList) {
        this.examItemList = examItemList;
    }

}
