package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class Journal_DetailBean implements Serializable {
    public String CoreJournal;
    public String IsPublishAhead;
    // the record's cells that the standard, achievement and similar-literature detail screens show
    public String Id;
    public String Type;
    public String FileName;
    public String FileSize;
    public String PageCount;
    public String UpdateDate;
    public String Date;
    public String Title;
    public String Creator;
    public String CreatorCode;
    public String Contributor;
    public String Source;
    public String SourceCode;
    public String ISSN;
    public String Summary;
    public String KeyWords;
    public String DownloadedTimes;
    public String CitedTimes;
}
