/*
 * Holds one answered exam item as a serializable value object, identified by itemId, with the
 * user's answer, the scores, the judgement flags and timing values. Fields are filled either by
 * the thirteen-argument constructor, whose parameter order matches the column order
 * ExamResultDetailDao reads from a cursor, or by the setters that the same DAO calls when it
 * refreshes an existing instance.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * 试卷结果明细
 */
public class ExamResultDetail implements Serializable{
    
    private String examId;
    
    /**
     * Serves as the primary key in ExamResultDetailDao, so a stored row needs it to be non-null
     * and unique.
     */
    private String itemId;
    
    private String itemType;
    
    private String evaFlag;
    
    private String itemUserAnswer;
    
    private Double itemScore;
    
    /**
     * Starts as false for objects built with the no-argument or itemId-only constructor; the full
     * constructor replaces it with whatever it is given, including null.
     */
    private Boolean rightAnswer = false;
    
    private String paperType;
    
    private Double standardScore;
    
    private String judgeDesc;
    
    private Boolean undetermined;
    
    private String localAnswer;
    
    private Integer exitExamTime;
    
    /**
     * Has no column in ExamResultDetailDao and is not a constructor parameter, so that DAO neither
     * stores nor loads it; only setExamTime assigns it.
     */
    private Integer examTime;
    
    public ExamResultDetail(){
        
    }
    /**
     * The argument order must stay in step with readEntity in ExamResultDetailDao, which passes
     * cursor columns 0 to 12 by position; swapping two String parameters would silently swap their
     * values.
     */
    public ExamResultDetail(String examId,
            String itemId,
            String itemType,
            String evaFlag,
            String itemUserAnswer,
            Double itemScore,
            Boolean rightAnswer,
            String paperType,
            Double standardScore,
            String judgeDesc,
            Boolean undetermined,
            String localAnswer,
            Integer exitExamTime) {
        this.examId = examId;
        this.itemId = itemId;
        this.itemType = itemType;
        this.evaFlag = evaFlag;
        this.itemUserAnswer = itemUserAnswer;
        this.itemScore = itemScore;
        this.rightAnswer = rightAnswer;
        this.paperType = paperType;
        this.standardScore = standardScore;
        this.judgeDesc = judgeDesc;
        this.undetermined = undetermined;
        this.localAnswer = localAnswer;
        this.exitExamTime = exitExamTime;
    }


    /**
     * Leaves every field but itemId null and rightAnswer false, giving an object that carries only
     * the primary key used by the DAO.
     */
    public ExamResultDetail(String itemId) {
        this.itemId = itemId;
    }


    public Integer getExamTime() {
        return examTime;
    }
    
    public void setExamTime(Integer examTime) {
        this.examTime = examTime;
    }
    
    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getEvaFlag() {
        return evaFlag;
    }

    public void setEvaFlag(String evaFlag) {
        this.evaFlag = evaFlag;
    }

    public String getItemUserAnswer() {
        return itemUserAnswer;
    }

    public void setItemUserAnswer(String itemUserAnswer) {
        this.itemUserAnswer = itemUserAnswer;
    }

    public Double getItemScore() {
        return itemScore;
    }

    public void setItemScore(Double itemScore) {
        this.itemScore = itemScore;
    }

    public Boolean getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(Boolean rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public Double getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(Double standardScore) {
        this.standardScore = standardScore;
    }

    public String getJudgeDesc() {
        return judgeDesc;
    }

    public void setJudgeDesc(String judgeDesc) {
        this.judgeDesc = judgeDesc;
    }

    public Boolean getUndetermined() {
        return undetermined;
    }

    public void setUndetermined(Boolean undetermined) {
        this.undetermined = undetermined;
    }

    public String getLocalAnswer() {
        return localAnswer;
    }

    public void setLocalAnswer(String localAnswer) {
        this.localAnswer = localAnswer;
    }

    public Integer getExitExamTime() {
        return exitExamTime;
    }

    public void setExitExamTime(Integer exitExamTime) {
        this.exitExamTime = exitExamTime;
    }
    
}
