/*
 * Carries one item with its answer, scoring, pass and state fields. Twenty-seven of its fields,
 * from examBaseName to optionJson, are set by the full constructor in that order. All of them are
 * String or boxed types, so each may be null. Five more values are outside that constructor and
 * are filled only through setters: the itemOptions and attachments lists, exerciseType, index and
 * thisCount. The two lists hold ExamItemOption and ExamAttachment objects.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import java.util.List;

/**
 * Entity mapped to table "EXAM_ITEM".
 */
public class ExamItem {

    /**
     * These 27 fields are exactly the ones the full constructor takes. A field added here stays
     * null after that constructor unless the constructor is extended too.
     */
    private String examBaseName;
    private String examId;
    private String itemId;
    private String paperId;
    private String itemCode;
    private String itemName;
    private String examBaseId;
    private String itemType;
    /**
     * Boxed Double, so score can be null rather than 0.0; userScore works the same way.
     */
    private Double score;
    private Integer finishTime;
    private String level;
    private String answer;
    private String userAnswer;
    private String itemState;
    private String questionAnalyze;
    private String tags;
    private String correctAnswer;
    private Double userScore;
    private String exerciseId;
    private String categoryId;
    private String localAnswer;
    /**
     * This field, like isDone, itemPass and specialItemPass, is null when never set. Unboxing a
     * null into a boolean condition throws NullPointerException.
     */
    private Boolean shouCang;
    private Boolean isDone;
    private Boolean itemPass;
    private String specialUserAnswer;
    private Boolean specialItemPass;
    /**
     * optionJson and the itemOptions list are independent fields: setting one does not change the
     * other.
     */
    private String optionJson;
    /**
     * Null after either constructor until setItemOptions is called.
     */
    private List<ExamItemOption> itemOptions;
    /**
     * Holds ExamAttachment objects. The setter stores the list reference itself, so later changes
     * to that list show through getAttachments.
     */
    private List<ExamAttachment> attachments;
    // Not stored: "ALL" for the full practice, another type for the special practice; the order of
    // the question on the answer sheet; whether this answer counts in the current sitting.
    private String exerciseType;
    /**
     * index and thisCount are primitives, so they start at 0 and false rather than null.
     */
    private int index;
    private boolean thisCount;

    /**
     * Every field starts null, except index at 0 and thisCount at false.
     */
    public ExamItem() {
    }

    /**
     * Sets only the 27 stored fields, in the order listed above. itemOptions, attachments and
     * exerciseType stay null, index stays 0 and thisCount stays false. Many parameters are String,
     * so swapping two of them still compiles.
     */
    public ExamItem(String examBaseName, String examId, String itemId, String paperId, String itemCode, String itemName, String examBaseId, String itemType, Double score, Integer finishTime, String level, String answer, String userAnswer, String itemState, String questionAnalyze, String tags, String correctAnswer, Double userScore, String exerciseId, String categoryId, String localAnswer, Boolean shouCang, Boolean isDone, Boolean itemPass, String specialUserAnswer, Boolean specialItemPass, String optionJson) {
        this.examBaseName = examBaseName;
        this.examId = examId;
        this.itemId = itemId;
        this.paperId = paperId;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.examBaseId = examBaseId;
        this.itemType = itemType;
        this.score = score;
        this.finishTime = finishTime;
        this.level = level;
        this.answer = answer;
        this.userAnswer = userAnswer;
        this.itemState = itemState;
        this.questionAnalyze = questionAnalyze;
        this.tags = tags;
        this.correctAnswer = correctAnswer;
        this.userScore = userScore;
        this.exerciseId = exerciseId;
        this.categoryId = categoryId;
        this.localAnswer = localAnswer;
        this.shouCang = shouCang;
        this.isDone = isDone;
        this.itemPass = itemPass;
        this.specialUserAnswer = specialUserAnswer;
        this.specialItemPass = specialItemPass;
        this.optionJson = optionJson;
    }

    public String getExamBaseName() {
        return examBaseName;
    }

    public void setExamBaseName(String examBaseName) {
        this.examBaseName = examBaseName;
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

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getExamBaseId() {
        return examBaseId;
    }

    public void setExamBaseId(String examBaseId) {
        this.examBaseId = examBaseId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Integer finishTime) {
        this.finishTime = finishTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getItemState() {
        return itemState;
    }

    public void setItemState(String itemState) {
        this.itemState = itemState;
    }

    public String getQuestionAnalyze() {
        return questionAnalyze;
    }

    public void setQuestionAnalyze(String questionAnalyze) {
        this.questionAnalyze = questionAnalyze;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public Double getUserScore() {
        return userScore;
    }

    public void setUserScore(Double userScore) {
        this.userScore = userScore;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLocalAnswer() {
        return localAnswer;
    }

    public void setLocalAnswer(String localAnswer) {
        this.localAnswer = localAnswer;
    }

    public Boolean getShouCang() {
        return shouCang;
    }

    public void setShouCang(Boolean shouCang) {
        this.shouCang = shouCang;
    }

    /**
     * Returns the Boolean as stored, which may be null.
     */
    public Boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(Boolean isDone) {
        this.isDone = isDone;
    }

    public Boolean getItemPass() {
        return itemPass;
    }

    public void setItemPass(Boolean itemPass) {
        this.itemPass = itemPass;
    }

    public String getSpecialUserAnswer() {
        return specialUserAnswer;
    }

    public void setSpecialUserAnswer(String specialUserAnswer) {
        this.specialUserAnswer = specialUserAnswer;
    }

    public Boolean getSpecialItemPass() {
        return specialItemPass;
    }

    public void setSpecialItemPass(Boolean specialItemPass) {
        this.specialItemPass = specialItemPass;
    }

    public String getOptionJson() {
        return optionJson;
    }

    public void setOptionJson(String optionJson) {
        this.optionJson = optionJson;
    }

    /**
     * Returns the stored list itself, not a copy, or null if it was never set.
     */
    public List<ExamItemOption> getItemOptions() {
        return itemOptions;
    }

    public void setItemOptions(List<ExamItemOption> itemOptions) {
        this.itemOptions = itemOptions;
    }

    public List<ExamAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ExamAttachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * Null until setExerciseType is called, since neither constructor sets it.
     */
    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    /**
     * Returns 0 when setIndex was never called, which looks the same as an explicit 0.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Uses the get prefix on a primitive boolean. Returns false until setThisCount(true) is
     * called.
     */
    public boolean getThisCount() {
        return thisCount;
    }

    public void setThisCount(boolean thisCount) {
        this.thisCount = thisCount;
    }
}
