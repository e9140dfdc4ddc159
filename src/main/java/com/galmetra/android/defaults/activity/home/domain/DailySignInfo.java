package com.galmetra.android.defaults.activity.home.domain;

/**
 * 每日签到详细信息
 *
 */
public class DailySignInfo {

    /**
     * 用户id
     */
    private String userId;
    /**
     * 签到id
     */
    private String signId;

    /**
     * 签到日期
     */
    private long signDate;

    /**
     * 是否签到
     */
    private boolean haveSign;

    /**
     * 签到次数
     */
    private int signCount;

    /**
     * 签到序号
     */
    private int signOrder;

    /**
     * 获得积分
     */
    private String signCredit;

    /**
     * 签到终端
     */
    private String signTerminal;

    /**
     * 签到日
     */
    private Integer signDay;

    /**
     * The int and boolean fields default to 0 and false when the server omits them, so an absent
     * value cannot be told apart from a real zero or false.
     */
    public int getSignCount() {
        return signCount;
    }

    /**
     * Credit is held as a String and must be parsed before doing arithmetic with it.
     */
    public String getSignCredit() {
        return signCredit;
    }

    public long getSignDate() {
        return signDate;
    }

    /**
     * signDay is an Integer and may be null. Unboxing it into an int throws NullPointerException.
     */
    public Integer getSignDay() {
        return signDay;
    }

    public String getSignId() {
        return signId;
    }

    public int getSignOrder() {
        return signOrder;
    }

    public String getSignTerminal() {
        return signTerminal;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHaveSign() {
        return haveSign;
    }

    public void setHaveSign(boolean haveSign) {
        this.haveSign = haveSign;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public void setSignCredit(String signCredit) {
        this.signCredit = signCredit;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    public void setSignDay(Integer signDay) {
        this.signDay = signDay;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setSignOrder(int signOrder) {
        this.signOrder = signOrder;
    }

    public void setSignTerminal(String signTerminal) {
        this.signTerminal = signTerminal;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
