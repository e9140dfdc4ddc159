/*
 * Holds an average score as a string and a user score and user total as ints, with plain
 * accessors.
 */
package com.dormenex.lib.entity.course;

public class ScoreBean {

    private String averageScore;
    /**
     * The int fields default to 0 when never set, so a zero cannot be told apart from a missing
     * value. averageScore stays as text for callers to parse.
     */
    private int userScore;
    private int userTotal;

    public String getAverageScore() {
        return averageScore;
    }

    public int getUserScore() {
        return userScore;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    @Override
    public String toString() {
        return "ScoreBean{" +
                "averageScore='" + averageScore + '\'' +
                ", userScore=" + userScore +
                ", userTotal=" + userTotal +
                '}';
    }
}
