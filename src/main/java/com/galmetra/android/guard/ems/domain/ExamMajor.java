/*
 * Pairs a major's text with its code; the constructor needs both, and the setters can later
 * replace either without any null or format check.
 */
package com.galmetra.android.guard.ems.domain;

public class ExamMajor {
    private String major;
    private String majorCode;

    public ExamMajor(String major, String majorCode) {
        this.major = major;
        this.majorCode = majorCode;
    }

    public String getMajor() {
        return this.major;
    }

    public String getMajorCode() {
        return this.majorCode;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }
}
