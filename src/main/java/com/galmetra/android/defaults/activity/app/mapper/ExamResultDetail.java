/*
 * Serializable holder for one row of EXAM_RESULT_DETAIL, the per-item result of an exam attempt,
 * which ExamResultDetailDao stores keyed by itemId. The DAO fills it through the thirteen-argument
 * constructor or the setters and persists it through the getters. examTime is an exception: it has
 * a getter and setter, but no table column and no constructor argument, so it is null after every
 * load and never saved. Because it implements Serializable, all fields, including examTime, travel
 * with the object under Java serialization.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table EXAM_RESULT_DETAIL.
 */
public class ExamResultDetail implements java.io.Serializable{

    private String examId;
    private String itemId;
    private String itemType;
    private String evaFlag;
    private String itemUserAnswer;
    private Double itemScore;
    /**
     * Defaults to false for the no-argument and itemId-only constructors; the full constructor
     * overwrites it, so a loaded row with NULL here gets null, not false.
     */
    private Boolean rightAnswer = false;
    private String paperType;
    private Double standardScore;
    private String judgeDesc;
    /**
     * Has no default, so it is null until set or loaded.
     */
    private Boolean undetermined;
    private String localAnswer;
    /**
     * Not mapped to any column, so it is held in memory only.
     */
    private Integer examTime;
    private Integer exitExamTime;
    public ExamResultDetail() {
    }

    /**
     * itemId is the primary key the DAO uses.
     */
    public ExamResultDetail(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Argument order matches column offsets 0 to 12 as read by the DAO; examTime is not among
     * them.
     */
    public ExamResultDetail(String examId, String itemId, String itemType, String evaFlag, String itemUserAnswer, Double itemScore, Boolean rightAnswer, String paperType, Double standardScore, String judgeDesc, Boolean undetermined, String localAnswer, Integer exitExamTime) {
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

    /**
     * 首次退出考试的剩余考试时间
     * @return
     */
    public Integer getExitExamTime() {
        return exitExamTime;
    }

    public void setExitExamTime(Integer exitExamTime) {
        this.exitExamTime = exitExamTime;
    }

    /**
     * 考试时间
     * @return
     */
    public Integer getExamTime() {
        // Returns null unless setExamTime was called on this instance, because loading from the
        // table never sets it.
        return examTime;
    }

    public void setExamTime(Integer examTime) {
        this.examTime = examTime;
    }

    /**
     * 本地答案
     * @return
     */
    public String getLocalAnswer() {
        return localAnswer;
    }

    public void setLocalAnswer(String localAnswer) {
        this.localAnswer = localAnswer;
    }
}
