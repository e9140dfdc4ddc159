package com.dormenex.component.exam.detail.exampaper;

/**
 * Called to enter the exam with the given id, passing curTime along.
 */
public interface IEnterExamListener {

    /**
     * 进入考试
     * @param examId 考试id
     */
    void toExamActivity(String examId, int curTime);
}
