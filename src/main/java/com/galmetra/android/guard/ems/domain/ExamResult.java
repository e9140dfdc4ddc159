/*
 * Holds one user's result for one exam as a mutable Serializable bean filled by setters after the
 * no-argument constructor; getters return the stored values as they are, with nothing computed.
 * Most fields are protected, so subclasses can read them directly, while examTime and
 * objectiveScore are private and reach subclasses only through their accessors. Object-typed
 * fields start null, but examTime and mark are primitives that start at 0, so an unset value there
 * cannot be told apart from a real zero.
 */
package com.galmetra.android.guard.ems.domain;

import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * There is no declared serialVersionUID, so changing the field set breaks reading older serialized
 * copies; serializing also writes each resultDetail element and the judgeTime Date, and throws
 * NotSerializableException if an element's class is not Serializable.
 */
public class ExamResult implements Serializable {
    protected Boolean autoJudge;
    protected Boolean cheat;
    protected Integer examCount;
    protected String examId;
    protected Double examScore;
    /**
     * An int, unlike the wrapper fields around it: setExamTime cannot take null, and a value never
     * set reads back as 0.
     */
    private int examTime;
    protected Boolean hasSubjectiveItem;
    protected String judgeFlag;
    /**
     * The getter and setter pass the same Date object in and out, so a caller that mutates it, for
     * example with setTime, changes this result too.
     */
    protected Date judgeTime;
    protected String judgeUserId;
    protected String judgeUserName;
    /**
     * A primitive double that defaults to 0.0, whereas examScore, objectiveScore and totalScore
     * are Doubles that stay null until set.
     */
    protected double mark;
    private Double objectiveScore;
    protected String paperId;
    protected Long paperItemRelVersion;
    /**
     * pass, cheat, autoJudge, showResult and hasSubjectiveItem are nullable Booleans; unboxing an
     * unset one throws NullPointerException.
     */
    protected Boolean pass;
    /**
     * Integer here, unlike the Float passRate in ExamInfo, so a rate copied between the two must
     * be converted and any fraction is lost going to Integer.
     */
    protected Integer passRate;
    protected String passStatus;
    /**
     * getResultDetail returns the same list the setter stored, so adding or removing items through
     * either reference changes this result; null stays null and an empty list stays empty.
     */
    protected List<ExamResultDetail> resultDetail;
    protected String resultId;
    protected Boolean showResult;
    protected Long submitTime;
    protected Double totalScore;
    protected String userId;

    public ExamResult() {
    }

    public Boolean getAutoJudge() {
        return this.autoJudge;
    }

    public Boolean getCheat() {
        return this.cheat;
    }

    public Integer getExamCount() {
        return this.examCount;
    }

    public String getExamId() {
        return this.examId;
    }

    public Double getExamScore() {
        return this.examScore;
    }

    public int getExamTime() {
        return this.examTime;
    }

    public Boolean getHasSubjectiveItem() {
        return this.hasSubjectiveItem;
    }

    public String getJudgeFlag() {
        return this.judgeFlag;
    }

    public Date getJudgeTime() {
        return this.judgeTime;
    }

    public String getJudgeUserId() {
        return this.judgeUserId;
    }

    public String getJudgeUserName() {
        return this.judgeUserName;
    }

    public double getMark() {
        return this.mark;
    }

    public Double getObjectiveScore() {
        return this.objectiveScore;
    }

    public String getPaperId() {
        return this.paperId;
    }

    public Long getPaperItemRelVersion() {
        return this.paperItemRelVersion;
    }

    public Boolean getPass() {
        return this.pass;
    }

    public Integer getPassRate() {
        return this.passRate;
    }

    public String getPassStatus() {
        return this.passStatus;
    }

    public List<ExamResultDetail> getResultDetail() {
        return this.resultDetail;
    }

    public String getResultId() {
        return this.resultId;
    }

    public Boolean getShowResult() {
        return this.showResult;
    }

    public Long getSubmitTime() {
        return this.submitTime;
    }

    public Double getTotalScore() {
        return this.totalScore;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAutoJudge(Boolean autoJudge) {
        this.autoJudge = autoJudge;
    }

    public void setCheat(Boolean cheat) {
        this.cheat = cheat;
    }

    public void setExamCount(Integer examCount) {
        this.examCount = examCount;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamScore(Double examScore) {
        this.examScore = examScore;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public void setHasSubjectiveItem(Boolean hasSubjectiveItem) {
        this.hasSubjectiveItem = hasSubjectiveItem;
    }

    public void setJudgeFlag(String judgeFlag) {
        this.judgeFlag = judgeFlag;
    }

    public void setJudgeTime(Date judgeTime) {
        this.judgeTime = judgeTime;
    }

    public void setJudgeUserId(String judgeUserId) {
        this.judgeUserId = judgeUserId;
    }

    public void setJudgeUserName(String judgeUserName) {
        this.judgeUserName = judgeUserName;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

    public void setObjectiveScore(Double objectiveScore) {
        this.objectiveScore = objectiveScore;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperItemRelVersion(Long paperItemRelVersion) {
        this.paperItemRelVersion = paperItemRelVersion;
    }

    public void setPass(Boolean pass) {
        this.pass = pass;
    }

    public void setPassRate(Integer passRate) {
        this.passRate = passRate;
    }

    public void setPassStatus(String passStatus) {
        this.passStatus = passStatus;
    }

    public void setResultDetail(List<ExamResultDetail> resultDetail) {
        this.resultDetail = resultDetail;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setShowResult(Boolean showResult) {
        this.showResult = showResult;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
