package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class JournalItemBean implements Serializable {
    public String ationid;
    public String time;
    public String title;
    public String id;
    public String type;
    public String titleEn;
    public String author;
    public String Year;
    public String Issue;
    public String YearIssue;
    public String UpdateDate;
    public String IsPublishAhead;
    public String JournalDbCodes;
}
