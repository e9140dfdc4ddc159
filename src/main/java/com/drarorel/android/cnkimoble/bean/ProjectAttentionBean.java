package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ProjectAttentionBean implements Serializable {
    public String Title;
    public String Creator;
    public String Contributor;
    public String Organizer;
    public String SubjectName;
    public String Level;
    public String Nature;
    public String Status;
    public String Date;
    public String CreateYear;
    public String EndDate;
    public String TotalAmount;
    public String FundAchievements;
    public String Link;
    public String LinkName;
}
