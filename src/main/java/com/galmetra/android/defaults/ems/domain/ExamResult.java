/*
 * Holds one exam attempt's result as a plain mutable bean: each field is read and written only
 * through its own getter and setter, with no checks, defaults or links between fields. Scores,
 * pass state, judging details and the per-item resultDetail list sit side by side, and nothing
 * here derives one from another, so keeping them consistent is up to whoever fills the object.
 */
package com.galmetra.android.defaults.ems.domain;

import com.galmetra.android.defaults.app.mapper.ExamResultDetail;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including the resultDetail list and the
 * ExamResultDetail objects in it, so those must be serializable at runtime or writeObject throws
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and adding or removing a field stops older serialized copies from being read.
 */
public class ExamResult implements Serializable {

    protected String resultId;
    protected String paperId;
    protected String userId;
    protected Long submitTime;
    protected Double examScore;
    protected Double totalScore;
    protected Boolean showResult;
    /**
     * Unlike the boxed Double scores, mark is a primitive: it starts at 0.0 and cannot be null, so
     * "not set" and "zero" look the same.
     */
    protected double mark;
    /**
     * Like mark, examTime defaults to 0. It is private, so subclasses reach it only through
     * getExamTime and setExamTime.
     */
    private int examTime;
    protected String examId;
    /**
     * Boxed Boolean flags such as cheat, pass and autoJudge are null until set. Unboxing one in an
     * if or with ! throws NullPointerException, so test for null or compare with Boolean.TRUE.
     */
    protected Boolean cheat;
    protected Boolean pass;
    protected Integer examCount;
    protected String judgeFlag;
    protected String judgeUserId;
    protected String judgeUserName;
    /**
     * judgeTime is a Date while submitTime is a Long, so the two times come in different forms and
     * must be converted before they can be compared.
     */
    protected Date judgeTime;
    protected Boolean autoJudge;
    protected Long paperItemRelVersion;

    protected Boolean hasSubjectiveItem;

	private Double objectiveScore;
	protected List<ExamResultDetail> resultDetail;

    protected Integer passRate;
    protected String passStatus;

    public Double getObjectiveScore() {
		return objectiveScore;
	}

	public void setObjectiveScore(Double objectiveScore) {
		this.objectiveScore = objectiveScore;
	}

    public int getExamTime() {
		return examTime;
	}

	public void setExamTime(int examTime) {
		this.examTime = examTime;
	}

	public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public double getMark() {
        return mark;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

    public Boolean getCheat() {
        return cheat;
    }

    public void setCheat(Boolean cheat) {
        this.cheat = cheat;
    }

    public Boolean getPass() {
        return pass;
    }

    public void setPass(Boolean pass) {
        this.pass = pass;
    }

    public String getJudgeFlag() {
        return judgeFlag;
    }

    public void setJudgeFlag(String judgeFlag) {
        this.judgeFlag = judgeFlag;
    }

    public String getJudgeUserId() {
        return judgeUserId;
    }

    public void setJudgeUserId(String judgeUserId) {
        this.judgeUserId = judgeUserId;
    }

    public String getJudgeUserName() {
        return judgeUserName;
    }

    public void setJudgeUserName(String judgeUserName) {
        this.judgeUserName = judgeUserName;
    }

    public Date getJudgeTime() {
        return judgeTime;
    }

    public void setJudgeTime(Date judgeTime) {
        this.judgeTime = judgeTime;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public void setExamCount(Integer examCount) {
        this.examCount = examCount;
    }

    public Long getPaperItemRelVersion() {
        return paperItemRelVersion;
    }

    public void setPaperItemRelVersion(Long paperItemRelVersion) {
        this.paperItemRelVersion = paperItemRelVersion;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public Double getExamScore() {
        return examScore;
    }

    public void setExamScore(Double examScore) {
        this.examScore = examScore;
    }

	public Boolean getShowResult() {
        return showResult;
    }

    public void setShowResult(Boolean showResult) {
        this.showResult = showResult;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this result. It is null until setResultDetail is called.
     */
    public List<ExamResultDetail> getResultDetail() {
        return resultDetail;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setResultDetail(List<ExamResultDetail> resultDetail) {
        this.resultDetail = resultDetail;
    }

    public Boolean getAutoJudge() {
        return autoJudge;
    }

    public void setAutoJudge(Boolean autoJudge) {
        this.autoJudge = autoJudge;
    }

    public Boolean getHasSubjectiveItem() {
        return hasSubjectiveItem;
    }

    public void setHasSubjectiveItem(Boolean hasSubjectiveItem) {
        this.hasSubjectiveItem = hasSubjectiveItem;
    }

    public Integer getPassRate() {
        return passRate;
    }

    public void setPassRate(Integer passRate) {
        this.passRate = passRate;
    }

    public String getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(String passStatus) {
        this.passStatus = passStatus;
    }
}
