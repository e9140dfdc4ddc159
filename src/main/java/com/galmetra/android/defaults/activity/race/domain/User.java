/*
 * Holds one user's entry as used in ranking lists: identity, organization, a mark, a weekly count,
 * exam time, avatar URL, rank position, a nested detail object and a total score.
 */
package com.galmetra.android.defaults.activity.race.domain;

public class User {
    private String userId;

    private String userName;

    private String organizeName;

    /**
     * mark and totalScore are boxed Double and can be null, while examTime and rank are int and
     * read 0 when unset, so a rank of 0 may mean it was never assigned.
     */
    private Double mark;

    private Long weekCount;

    private int examTime;

    private String faceUrl;

    private int rank;

    private UserDetail userDetail;

    /**
     * Unlike every other field, totalScore is protected, so subclasses and classes in this package
     * can read and write it directly without the setter.
     */
    protected Double totalScore;

    public int getExamTime() {
        return examTime;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public Double getMark() {
        return mark;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public int getRank() {
        return rank;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Long getWeekCount() {
        return weekCount;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setMark(Double mark) {
        this.mark = mark;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeekCount(Long weekCount) {
        this.weekCount = weekCount;
    }

}
