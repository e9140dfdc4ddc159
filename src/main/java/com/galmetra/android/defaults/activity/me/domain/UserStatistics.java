/*
 * Carries one user's learning totals as a plain bean. Every field is a boxed Integer or Double, so
 * each getter returns null for a value that was never set, and the setters store values without
 * checks.
 */
package com.galmetra.android.defaults.activity.me.domain;

/**
 * domain
 *
 *
 */

public class UserStatistics {

    private Integer coinAmount;    //币个数
    /**
     * creditCanUse and creditTotal are set separately; no code here keeps the usable amount at or
     * below the total.
     */
    private Double creditCanUse;
    private Double creditTotal;    //点数个数
    private Double finishPeriod;    //完成学时
    private Double learnTime;        //学习时间
    private Integer levelNumber;    //级别
    private Double studyScore;        //学习分数

    /**
     * Unboxing any of these getters into an int or double throws NullPointerException while the
     * field is null.
     */
    public Integer getCoinAmount() {
        return coinAmount;
    }

    public Double getCreditCanUse() {
        return creditCanUse;
    }

    public Double getCreditTotal() {
        return creditTotal;
    }

    public Double getFinishPeriod() {
        return finishPeriod;
    }

    public Double getLearnTime() {
        return learnTime;
    }

    public Integer getLevelNumber() {
        return levelNumber;
    }

    public Double getStudyScore() {
        return studyScore;
    }

    public void setCoinAmount(Integer coinAmount) {
        this.coinAmount = coinAmount;
    }

    public void setCreditCanUse(Double creditCanUse) {
        this.creditCanUse = creditCanUse;
    }

    public void setCreditTotal(Double creditTotal) {
        this.creditTotal = creditTotal;
    }

    public void setFinishPeriod(Double finishPeriod) {
        this.finishPeriod = finishPeriod;
    }

    public void setLearnTime(Double learnTime) {
        this.learnTime = learnTime;
    }

    public void setLevelNumber(Integer levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setStudyScore(Double studyScore) {
        this.studyScore = studyScore;
    }
}
