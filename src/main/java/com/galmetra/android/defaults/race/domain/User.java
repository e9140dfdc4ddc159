/*
 * Describes one user as shown in rankings and exam results: id, name, department, avatar link,
 * rank, week count, exam count and scores, plus an optional nested UserDetail. UserExamRank holds
 * lists of these objects and one entry per period for the current user.
 */
package com.galmetra.android.defaults.race.domain;

/**
 * <p> 用户信息 </p>
 */
public class User {

    /**
     * 用户对象
     */
    private UserDetail userDetail;

    /**
     * 总分
     */
    protected Double totalScore;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 部门名
     */
    private String organizeName;

    /**
     * 头像链接
     */
    private String faceUrl;

    /**
     * 排名
     */
    private int rank;

    /**
     * 周数
     */
    private Long weekCount;

    /**
     * 完成考试次数
     */
    private int examTime;

    /**
     * 考试分数
     */
    private Double mark;

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    /**
     * totalScore is protected while every other field is private, so subclasses and classes in
     * this package can read or write it directly without going through this setter.
     */
    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    /**
     * rank and examTime are ints and read 0 when never set, whereas totalScore, mark and weekCount
     * are boxed and read null, so callers must check those before unboxing.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Long getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(Long weekCount) {
        this.weekCount = weekCount;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public Double getMark() {
        return mark;
    }

    public void setMark(Double mark) {
        this.mark = mark;
    }
}
