/*
 * Groups ranking data for the current user: leaderboards for the week and the month, each in a
 * general and an exam form, the current user's own entry for each of those four boards, and three
 * counters. Each leaderboard is a list of User and each own entry is a single User. All fields
 * start as null; the class only stores and returns them.
 */
package com.galmetra.android.defaults.race.domain;

import java.util.List;

/**
 * <p> 用户考试排名情况 </p>
 */
public class UserExamRank {

    /**
     * 本周排名列表
     */
    private List<User> userListWeek;

    /**
     * 本周考试排名列表
     */
    private List<User> userExamListWeek;

    /**
     * 本月排名列表
     */
    private List<User> userListMonth;

    /**
     * 本月考试排名列表
     */
    private List<User> userExamListMonth;

    /**
     *当前用户本周排名信息
     */
    private User userSelfWeek;

    /**
     *当前用户本周考试排名信息
     */
    private User userSelfExamWeek;

    /**
     *当前用户本月排名信息
     */
    private User userSelfMonth;

    /**
     *当前用户本月考试排名信息
     */
    private User userSelfExamMonth;

    /**
     * 已答题数量
     */
    private Long itemCount;

    /**
     * 考试数量
     */
    private Long examCount;

    /**
     * 考试通过数量
     */
    private Long passCount;

    /**
     * itemCount, examCount and passCount are boxed Longs that stay null until set, so arithmetic
     * such as passCount divided by examCount must guard against null and against an examCount of
     * zero; 3 passes of 4 exams gives 0.75 only after converting to double, since long division
     * yields 0.
     */
    public Long getItemCount() {
        return itemCount;
    }

    public void setItemCount(Long itemCount) {
        this.itemCount = itemCount;
    }

    public Long getExamCount() {
        return examCount;
    }

    public void setExamCount(Long examCount) {
        this.examCount = examCount;
    }

    public Long getPassCount() {
        return passCount;
    }

    public void setPassCount(Long passCount) {
        this.passCount = passCount;
    }

    /**
     * Leaderboard getters return the stored list itself, so sorting or editing the result changes
     * what this object holds.
     */
    public List<User> getUserListWeek() {
        return userListWeek;
    }

    public void setUserListWeek(List<User> userListWeek) {
        this.userListWeek = userListWeek;
    }

    public List<User> getUserExamListWeek() {
        return userExamListWeek;
    }

    public void setUserExamListWeek(List<User> userExamListWeek) {
        this.userExamListWeek = userExamListWeek;
    }

    public List<User> getUserListMonth() {
        return userListMonth;
    }

    public void setUserListMonth(List<User> userListMonth) {
        this.userListMonth = userListMonth;
    }

    public List<User> getUserExamListMonth() {
        return userExamListMonth;
    }

    public void setUserExamListMonth(List<User> userExamListMonth) {
        this.userExamListMonth = userExamListMonth;
    }

    /**
     * The four self entries pair with the four lists by name: Week with userListWeek, ExamWeek
     * with userExamListWeek, and Month and ExamMonth likewise.
     */
    public User getUserSelfWeek() {
        return userSelfWeek;
    }

    public void setUserSelfWeek(User userSelfWeek) {
        this.userSelfWeek = userSelfWeek;
    }

    public User getUserSelfExamWeek() {
        return userSelfExamWeek;
    }

    public void setUserSelfExamWeek(User userSelfExamWeek) {
        this.userSelfExamWeek = userSelfExamWeek;
    }

    public User getUserSelfMonth() {
        return userSelfMonth;
    }

    public void setUserSelfMonth(User userSelfMonth) {
        this.userSelfMonth = userSelfMonth;
    }

    public User getUserSelfExamMonth() {
        return userSelfExamMonth;
    }

    public void setUserSelfExamMonth(User userSelfExamMonth) {
        this.userSelfExamMonth = userSelfExamMonth;
    }
}
