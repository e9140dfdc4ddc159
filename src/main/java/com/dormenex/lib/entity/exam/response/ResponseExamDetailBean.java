/*
 * Root of the raw exam-taking response: examDTO, read from the viewExamDTO key, leads to the paper
 * and its questions, which ExamDetailBean edits in place.
 */
package com.dormenex.lib.entity.exam.response;

import com.google.gson.annotations.SerializedName;

public class ResponseExamDetailBean {
    private String entryExamDateTime;
    @SerializedName("viewExamDTO")
    private ResponseExamTestPaperBean examDTO;
    private String id;
    /**
     * submitType is only written, through ExamDetailBean.updateSubmitType; this class has no
     * getter for it.
     */
    private String submitType;

    public String getEntryExamDateTime() {
        return this.entryExamDateTime;
    }

    public ResponseExamTestPaperBean getExamDTO() {
        return this.examDTO;
    }

    public String getId() {
        return this.id;
    }

    public void setEntryExamDateTime(String entryExamDateTime) {
        this.entryExamDateTime = entryExamDateTime;
    }

    public void setExamDTO(ResponseExamTestPaperBean examDTO) {
        this.examDTO = examDTO;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }
}
