/*
 * Holds one row of EXAM_PAPER_ITEM_REL as plain fields with getters and setters, plus two extra
 * object references that are not table columns. ExamPaperItemRelDao builds instances from a cursor
 * through the nine-argument constructor or the setters, and writes them back by reading the
 * getters. paperId is the value that DAO treats as the primary key. openExamItem and resultDetail
 * exist only in memory: the DAO never binds or reads them, so they stay null after loading until
 * caller code sets them.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table EXAM_PAPER_ITEM_REL.
 */
public class ExamPaperItemRel  {

    /**
     * Primary key of the row, since the DAO maps PAPER_ID as TEXT PRIMARY KEY NOT NULL, so two
     * rows cannot share one paperId.
     */
    private String paperId;
    private String itemId;
    private Double score;
    /**
     * Kept as Float, but the column is REAL and the DAO widens it to double when binding and
     * narrows it back with getFloat when reading.
     */
    private Float showOrder;
    /**
     * Persisted by the DAO as epoch milliseconds in an INTEGER column; for example, new Date(1000)
     * is stored as 1000.
     */
    private java.util.Date createTime;
    private String createBy;
    private java.util.Date lastModifyTime;
    private String lastModifyBy;
    private Double viewScore;

    // KEEP FIELDS - put your custom fields here
    private ExamItem openExamItem; 
    /**
     * In-memory links only, with no column behind them, so saving and reloading the row drops
     * them.
     */
    private ExamResultDetail resultDetail;
    // KEEP FIELDS END

    public ExamPaperItemRel() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public ExamPaperItemRel(String paperId) {
        this.paperId = paperId;
    }

    /**
     * Argument order matches column offsets 0 to 8, which is the order the DAO's readEntity passes
     * cursor values in.
     */
    public ExamPaperItemRel(String paperId, String itemId, Double score, Float showOrder, java.util.Date createTime, String createBy, java.util.Date lastModifyTime, String lastModifyBy, Double viewScore) {
        this.paperId = paperId;
        this.itemId = itemId;
        this.score = score;
        this.showOrder = showOrder;
        this.createTime = createTime;
        this.createBy = createBy;
        this.lastModifyTime = lastModifyTime;
        this.lastModifyBy = lastModifyBy;
        this.viewScore = viewScore;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Float getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Float showOrder) {
        this.showOrder = showOrder;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public java.util.Date getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(java.util.Date lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastModifyBy() {
        return lastModifyBy;
    }

    public void setLastModifyBy(String lastModifyBy) {
        this.lastModifyBy = lastModifyBy;
    }

    public Double getViewScore() {
        return viewScore;
    }

    public void setViewScore(Double viewScore) {
        this.viewScore = viewScore;
    }

    // KEEP METHODS - put your custom methods here
    public ExamItem getOpenExamItem() {
        return openExamItem;
    }

    public void setOpenExamItem(ExamItem openExamItem) {
        this.openExamItem = openExamItem;
    }

    public ExamResultDetail getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(ExamResultDetail resultDetail) {
        this.resultDetail = resultDetail;
    }
    // KEEP METHODS END

}
