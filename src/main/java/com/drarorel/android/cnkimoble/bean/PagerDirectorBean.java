package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class PagerDirectorBean implements Serializable {
    private String id;
    private String issue;
    private String year;
    private String yearIssue;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String value) {
        this.issue = value;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String value) {
        this.year = value;
    }

    public String getYearIssue() {
        return yearIssue;
    }

    public void setYearIssue(String value) {
        this.yearIssue = value;
    }

}
