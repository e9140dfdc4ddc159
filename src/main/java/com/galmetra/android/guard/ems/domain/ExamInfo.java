/*
 * Holds one exam's descriptive and scheduling data as a mutable, Serializable bean: the
 * no-argument constructor creates it empty, setters fill it, and getters hand each value back
 * unchanged. No method validates, converts or derives anything, and no field depends on another,
 * so setters can run in any order. Every field is an object type, so each stays null until its
 * setter runs, and null means the value was never set.
 */
package com.galmetra.android.guard.ems.domain;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives the stream version from the class structure, so
 * adding, removing or retyping a field makes instances serialized before the change fail to
 * deserialize.
 */
public class ExamInfo implements Serializable {
    private String answerViewRight;
    private String companyName;
    /**
     * credit and passRate are Float, doubleMark is Double and totalMark is Integer, so arithmetic
     * mixing them widens to the wider type, and unboxing any of them throws NullPointerException
     * when it is unset.
     */
    private Float credit;
    private Double doubleMark;
    /**
     * Boolean rather than boolean keeps three states (true, false, and null when unset); using one
     * directly in an if unboxes it and throws NullPointerException on null, so Boolean.TRUE.equals
     * is the null-tolerant test.
     */
    private Boolean enableAutoJudge;
    private Boolean enableAutoMakeup;
    /**
     * endTime and startTime are stored exactly as given; nothing checks that the start comes
     * before the end or fixes a time unit, so callers must agree on both.
     */
    private Long endTime;
    private String examCode;
    private String examDesc;
    /**
     * examDuration, maxLateMinutes and minAnswerMinutes are independent Integers with no range
     * check; zero, negative and null values all pass through untouched.
     */
    private Integer examDuration;
    private String examId;
    private String examMode;
    private String examName;
    private String examType;
    /**
     * isProject, judgeFlag and viewAnswer are held as Strings, not booleans, so any check on them
     * is a text comparison that must allow for null.
     */
    private String isProject;
    private String judgeFlag;
    private String major;
    private Integer maxLateMinutes;
    private Integer minAnswerMinutes;
    private String paperId;
    /**
     * passRate is a Float here while ExamResult keeps passRate as an Integer, so copying a rate
     * between the two needs an explicit conversion.
     */
    private Float passRate;
    private String projectId;
    private String sponsor;
    private Long startTime;
    private String status;
    private Integer totalMark;
    private String type;
    private String viewAnswer;

    public ExamInfo() {
    }

    public String getAnswerViewRight() {
        return this.answerViewRight;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public Float getCredit() {
        return this.credit;
    }

    public Double getDoubleMark() {
        return this.doubleMark;
    }

    public Boolean getEnableAutoJudge() {
        return this.enableAutoJudge;
    }

    public Boolean getEnableAutoMakeup() {
        return this.enableAutoMakeup;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getExamCode() {
        return this.examCode;
    }

    public String getExamDesc() {
        return this.examDesc;
    }

    public Integer getExamDuration() {
        return this.examDuration;
    }

    public String getExamId() {
        return this.examId;
    }

    public String getExamMode() {
        return this.examMode;
    }

    public String getExamName() {
        return this.examName;
    }

    public String getExamType() {
        return this.examType;
    }

    public String getIsProject() {
        return this.isProject;
    }

    public String getJudgeFlag() {
        return this.judgeFlag;
    }

    public String getMajor() {
        return this.major;
    }

    public Integer getMaxLateMinutes() {
        return this.maxLateMinutes;
    }

    public Integer getMinAnswerMinutes() {
        return this.minAnswerMinutes;
    }

    public String getPaperId() {
        return this.paperId;
    }

    public Float getPassRate() {
        return this.passRate;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public String getSponsor() {
        return this.sponsor;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public Integer getTotalMark() {
        return this.totalMark;
    }

    public String getType() {
        return this.type;
    }

    public String getViewAnswer() {
        return this.viewAnswer;
    }

    public void setAnswerViewRight(String answerViewRight) {
        this.answerViewRight = answerViewRight;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCredit(Float credit) {
        this.credit = credit;
    }

    public void setDoubleMark(Double doubleMark) {
        this.doubleMark = doubleMark;
    }

    public void setEnableAutoJudge(Boolean enableAutoJudge) {
        this.enableAutoJudge = enableAutoJudge;
    }

    public void setEnableAutoMakeup(Boolean enableAutoMakeup) {
        this.enableAutoMakeup = enableAutoMakeup;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setExamDesc(String examDesc) {
        this.examDesc = examDesc;
    }

    public void setExamDuration(Integer examDuration) {
        this.examDuration = examDuration;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamMode(String examMode) {
        this.examMode = examMode;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setIsProject(String isProject) {
        this.isProject = isProject;
    }

    public void setJudgeFlag(String judgeFlag) {
        this.judgeFlag = judgeFlag;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMaxLateMinutes(Integer maxLateMinutes) {
        this.maxLateMinutes = maxLateMinutes;
    }

    public void setMinAnswerMinutes(Integer minAnswerMinutes) {
        this.minAnswerMinutes = minAnswerMinutes;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPassRate(Float passRate) {
        this.passRate = passRate;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalMark(Integer totalMark) {
        this.totalMark = totalMark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewAnswer(String viewAnswer) {
        this.viewAnswer = viewAnswer;
    }
}
