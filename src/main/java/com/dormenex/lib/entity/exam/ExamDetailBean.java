/*
 * Holds an exam's header fields and, once set, the raw server paper in ResponseExamDetailBean, and
 * writes answers and collection marks back into that paper. The update methods reach questions by
 * walking responseExamDetailBean to its test paper, its question types and their questions, in
 * that order. They flatten those questions in type order, so one position spans the whole paper.
 * setResponseExamDetailBean must be called first; until then the update methods fail inside their
 * try and only print a stack trace. questionBeanList is a separate list held by this bean and is
 * not kept in step with the raw paper.
 */
package com.dormenex.lib.entity.exam;

import com.google.gson.annotations.SerializedName;
import com.dormenex.lib.entity.exam.response.ResponseExamDetailBean;
import com.dormenex.lib.entity.exam.response.ResponseExamQuestionBean;
import com.dormenex.lib.entity.exam.response.ResponseExamQuestionTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailBean {
    private String beginTime;
    /**
     * Gson maps the JSON keys getIntegral, examTimeMins and passMark onto credit, duration and
     * passedScore.
     */
    @SerializedName("getIntegral")
    private String credit;
    @SerializedName("examTimeMins")
    private int duration;
    private String endTime;
    private String id;
    @SerializedName("passMark")
    private String passedScore;
    private List<QuestionBean> questionBeanList;
    private ResponseExamDetailBean responseExamDetailBean;
    private String title;

    public ExamDetailBean(String id, String beginTime, String endTime, String title, int duration, String passedScore, String credit) {
        this.id = id;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.title = title;
        this.duration = duration;
        this.passedScore = passedScore;
        this.credit = credit;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getCredit() {
        return this.credit;
    }

    public int getDuration() {
        // Clamps negative durations to 0, so -5 gives 0 and 30 stays 30; toString still prints the
        // raw field.
        return Math.max(0, this.duration);
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public String getPassedScore() {
        return this.passedScore;
    }

    public List<QuestionBean> getQuestionBeanList() {
        // Creates the list on first access so callers can add to it directly; later calls return
        // that same instance.
        if (this.questionBeanList == null) {
            this.questionBeanList = new ArrayList();
        }
        return this.questionBeanList;
    }

    public ResponseExamDetailBean getResponseExamDetailBean() {
        return this.responseExamDetailBean;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassedScore(String passedScore) {
        this.passedScore = passedScore;
    }

    public void setQuestionBeanList(List<QuestionBean> questionBeanList) {
        this.questionBeanList = questionBeanList;
    }

    public void setResponseExamDetailBean(ResponseExamDetailBean responseExamDetailBean) {
        this.responseExamDetailBean = responseExamDetailBean;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ExamDetailBean{id='" + this.id + '\'' + ", beginTime='" + this.beginTime + '\'' + ", endTime='" + this.endTime + '\'' + ", title='" + this.title + '\'' + ", duration=" + this.duration + ", passedScore='" + this.passedScore + '\'' + ", credit='" + this.credit + '\'' + ", questionBeanList=" + this.questionBeanList + '}';
    }

    /**
     * Marks the question at the flattened position as collected or not, storing the boolean as the
     * text "true" or "false".
     */
    public void updateCollection(boolean isCollected, int position, String questionId) {
        try {
            // Any null link in this chain, a type whose getTestQuestions is null, or a position
            // out of range throws here and is swallowed by the catch below, leaving the paper
            // unchanged.
            List<ResponseExamQuestionTypeBean> responseExamQuestionTypeBeanList = this.responseExamDetailBean.getExamDTO().getTestPaperBean().getResponseExamQuestionTypeBeanList();
            // Flatten all question types so that position indexes the whole paper
            List<ResponseExamQuestionBean> resultList = new ArrayList<>();
            for (ResponseExamQuestionTypeBean responseExamQuestionTypeBean : responseExamQuestionTypeBeanList) {
                resultList.addAll(responseExamQuestionTypeBean.getTestQuestions());
            }
            // Example: types holding 3 and 2 questions give indexes 0 to 4, so position 4 is the
            // second question of the second type.
            ResponseExamQuestionBean responseExamQuestionBean = resultList.get(position);
            // The id check stops the update when position and questionId disagree; a null id on
            // the question throws and is caught.
            if (responseExamQuestionBean.getId().equals(questionId)) {
                responseExamQuestionBean.setIsCollection(String.valueOf(isCollected));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if no raw paper has been set yet.
     */
    public void updateSubmitType(String submitType) {
        if (this.responseExamDetailBean != null) {
            this.responseExamDetailBean.setSubmitType(submitType);
        }
    }

    /**
     * Stores the user's answer on the question at the flattened position, using the same lookup
     * and id check as updateCollection.
     */
    public void updateUserAnswer(String answer, int position, String questionId) {
        try {
            List<ResponseExamQuestionTypeBean> responseExamQuestionTypeBeanList = this.responseExamDetailBean.getExamDTO().getTestPaperBean().getResponseExamQuestionTypeBeanList();
            // Flatten all question types so that position indexes the whole paper
            List<ResponseExamQuestionBean> resultList = new ArrayList<>();
            for (ResponseExamQuestionTypeBean responseExamQuestionTypeBean : responseExamQuestionTypeBeanList) {
                resultList.addAll(responseExamQuestionTypeBean.getTestQuestions());
            }
            ResponseExamQuestionBean responseExamQuestionBean = resultList.get(position);
            if (responseExamQuestionBean.getId().equals(questionId)) {
                // setStuAnswer stores the result of Preconditions.sort, not the raw answer string.
                responseExamQuestionBean.setStuAnswer(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
