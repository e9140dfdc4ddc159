/*
 * Carries answering-progress figures for a question bank: totals and finished counts per question
 * type (single choice, multiple choice, true/false), overall totals, and the list of item ids.
 * ErrorCollectionModel receives one from RaceService and hands it unchanged to its presenter. The
 * class only stores values and enforces no link between the per-type figures and the overall ones,
 * so a total need not equal the sum of its parts.
 */
package com.galmetra.android.defaults.race.domain;

import java.util.List;

/**
 * <p> 答题基本信息 </p>
 */
public class ExerciseBaseInfo {

    /**
     * 单选数量
     */
    private Long singleCurrent;

    /**
     * 多选数量
     */
    private Long multipleCurrent;

    /**
     * 判断数量
     */
    private Long judgmentCurrent;

    /**
     * 单选完成数量
     */
    private Long singleFinishCount;

    /**
     * 多选完成数量
     */
    private Long multipleFinishCount;

    /**
     * 判断完成数量
     */
    private Long judgmentFinishCount;

    /**
     * 全部数量
     */
    private Long current;

    /**
     * 全部完成数量
     */
    private Long finishCount;

    /**
     * 全部itemId
     */
    private List<String> baseIdList;

    /**
     * 全部数量
     */
    private Long itemCount = 0L;

    /**
     * 单选数量
     */
    private Long singleCount = 0L;

    /**
     * 多选数量
     */
    private Long multipleCount = 0L;

    /**
     * 判断数量
     */
    private Long judgmentCount = 0L;


    /**
     * The *Current and *FinishCount fields start as null, so these getters return null until set,
     * and unboxing such a value into a long throws NullPointerException.
     */
    public Long getSingleCurrent() {
        return singleCurrent;
    }

    public void setSingleCurrent(Long singleCurrent) {
        this.singleCurrent = singleCurrent;
    }

    public Long getMultipleCurrent() {
        return multipleCurrent;
    }

    public void setMultipleCurrent(Long multipleCurrent) {
        this.multipleCurrent = multipleCurrent;
    }

    public Long getJudgmentCurrent() {
        return judgmentCurrent;
    }

    public void setJudgmentCurrent(Long judgmentCurrent) {
        this.judgmentCurrent = judgmentCurrent;
    }

    public Long getSingleFinishCount() {
        return singleFinishCount;
    }

    public void setSingleFinishCount(Long singleFinishCount) {
        this.singleFinishCount = singleFinishCount;
    }

    public Long getMultipleFinishCount() {
        return multipleFinishCount;
    }

    public void setMultipleFinishCount(Long multipleFinishCount) {
        this.multipleFinishCount = multipleFinishCount;
    }

    public Long getJudgmentFinishCount() {
        return judgmentFinishCount;
    }

    public void setJudgmentFinishCount(Long judgmentFinishCount) {
        this.judgmentFinishCount = judgmentFinishCount;
    }

    public Long getCurrent() {
        return current;
    }

    public void setCurrent(Long current) {
        this.current = current;
    }

    public Long getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(Long finishCount) {
        this.finishCount = finishCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen through
     * this object; it is null until set.
     */
    public List<String> getBaseIdList() {
        return baseIdList;
    }

    public void setBaseIdList(List<String> baseIdList) {
        this.baseIdList = baseIdList;
    }

    /**
     * Unlike the *Current fields, itemCount and the three per-type *Count fields start at 0L, so
     * they read as zero rather than null when never set; a setter can still store null into them.
     */
    public Long getItemCount() {
        return itemCount;
    }

    public void setItemCount(Long itemCount) {
        this.itemCount = itemCount;
    }

    public Long getSingleCount() {
        return singleCount;
    }

    public void setSingleCount(Long singleCount) {
        this.singleCount = singleCount;
    }

    public Long getMultipleCount() {
        return multipleCount;
    }

    public void setMultipleCount(Long multipleCount) {
        this.multipleCount = multipleCount;
    }

    public Long getJudgmentCount() {
        return judgmentCount;
    }

    public void setJudgmentCount(Long judgmentCount) {
        this.judgmentCount = judgmentCount;
    }
}
