/*
 * Holds one test paper's marks, title and its questions grouped by type, which Gson reads from the
 * items key.
 */
package com.dormenex.lib.entity.exam.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseExamPaperBean {
    private String fullmark;
    private String id;
    @SerializedName("items")
    private List<ResponseExamQuestionTypeBean> responseExamQuestionTypeBeanList;
    private String score;
    private String title;

    public String getFullmark() {
        return this.fullmark;
    }

    public String getId() {
        return this.id;
    }

    public List<ResponseExamQuestionTypeBean> getResponseExamQuestionTypeBeanList() {
        // Returns an empty list instead of null when items was missing, so ExamDetailBean can loop
        // over it without a null check.
        if (this.responseExamQuestionTypeBeanList == null) {
            this.responseExamQuestionTypeBeanList = new ArrayList();
        }
        return this.responseExamQuestionTypeBeanList;
    }

    public String getScore() {
        return this.score;
    }

    public String getTitle() {
        return this.title;
    }
}
