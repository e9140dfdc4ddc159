/*
 * Links the exam header to its paper; Gson fills testPaperBean from the paper key, and
 * ExamDetailBean reaches the questions through getTestPaperBean.
 */
package com.dormenex.lib.entity.exam.response;

import com.google.gson.annotations.SerializedName;

public class ResponseExamTestPaperBean {
    private ResponseExamBean exam;
    private String id;
    @SerializedName("paper")
    private ResponseExamPaperBean testPaperBean;

    public ResponseExamBean getExam() {
        return this.exam;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Null if the response lacked paper, which makes ExamDetailBean's update methods fail inside
     * their try.
     */
    public ResponseExamPaperBean getTestPaperBean() {
        return this.testPaperBean;
    }

    public void setExam(ResponseExamBean exam) {
        this.exam = exam;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTestPaperBean(ResponseExamPaperBean testPaperBean) {
        this.testPaperBean = testPaperBean;
    }
}
