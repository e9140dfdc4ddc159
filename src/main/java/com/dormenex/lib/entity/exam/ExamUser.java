/*
 * Holds a user's status, id and score for one exam as Gson reads them; all three stay text.
 */
package com.dormenex.lib.entity.exam;

public class ExamUser {
    private String examStatus;
    private String id;
    private String score;

    public String getExamStatus() {
        return this.examStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getScore() {
        return this.score;
    }
}
