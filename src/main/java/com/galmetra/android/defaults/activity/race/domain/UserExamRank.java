/*
 * Bundles ranking results in two families, one named with Exam and one without, each split into
 * week and month. Every family and period gets a ranked list of User entries plus a separate
 * single User named with Self, and three Long counts sit alongside. All eight User-valued fields
 * are independent, so a caller must set each list and its matching single entry separately.
 */
package com.galmetra.android.defaults.activity.race.domain;

import java.util.List;

public class UserExamRank {

    /**
     * The three counts are boxed Long with no default, so they stay null until set, and unboxing
     * them earlier throws NullPointerException.
     */
    private Long itemCount;

    private Long examCount;

    private Long passCount;

    private List<User> userExamListWeek;

    private List<User> userExamListMonth;

    private List<User> userListWeek;

    private List<User> userListMonth;

    /**
     * These entries are not tied to the lists. If the same user also appears in userExamListWeek,
     * that list element and userSelfExamWeek are separate references unless the caller sets the
     * same object in both.
     */
    private User userSelfExamWeek;

    private User userSelfExamMonth;

    private User userSelfWeek;

    private User userSelfMonth;

    public Long getExamCount() {
        return examCount;
    }

    public Long getItemCount() {
        return itemCount;
    }

    public Long getPassCount() {
        return passCount;
    }

    public List<User> getUserExamListMonth() {
        return userExamListMonth;
    }

    public List<User> getUserExamListWeek() {
        return userExamListWeek;
    }

    public List<User> getUserListMonth() {
        return userListMonth;
    }

    public List<User> getUserListWeek() {
        return userListWeek;
    }

    public User getUserSelfExamMonth() {
        return userSelfExamMonth;
    }

    public User getUserSelfExamWeek() {
        return userSelfExamWeek;
    }

    public User getUserSelfMonth() {
        return userSelfMonth;
    }

    public User getUserSelfWeek() {
        return userSelfWeek;
    }

    public void setExamCount(Long examCount) {
        this.examCount = examCount;
    }

    public void setItemCount(Long itemCount) {
        this.itemCount = itemCount;
    }

    public void setPassCount(Long passCount) {
        this.passCount = passCount;
    }

    public void setUserExamListMonth(List<User> userExamListMonth) {
        this.userExamListMonth = userExamListMonth;
    }

    public void setUserExamListWeek(List<User> userExamListWeek) {
        this.userExamListWeek = userExamListWeek;
    }

    public void setUserListMonth(List<User> userListMonth) {
        this.userListMonth = userListMonth;
    }

    public void setUserListWeek(List<User> userListWeek) {
        this.userListWeek = userListWeek;
    }

    public void setUserSelfExamMonth(User userSelfExamMonth) {
        this.userSelfExamMonth = userSelfExamMonth;
    }

    public void setUserSelfExamWeek(User userSelfExamWeek) {
        this.userSelfExamWeek = userSelfExamWeek;
    }

    public void setUserSelfMonth(User userSelfMonth) {
        this.userSelfMonth = userSelfMonth;
    }

    public void setUserSelfWeek(User userSelfWeek) {
        this.userSelfWeek = userSelfWeek;
    }

}
