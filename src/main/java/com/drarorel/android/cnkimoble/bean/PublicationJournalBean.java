package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class PublicationJournalBean implements Serializable {
    public String Author;
    public String CN;
    public String CitedTimes;
    public String CoreJournal;
    public String CreateDate;
    public String Cyc;
    public String DocCount;
    public String DownloadedTimes;
    public String ISSN;
    public String Id;
    public String IsPublishAhead;
    public String JournalDbCodes;
    public String MailCode;
    public String Province;
    public String Size;
    public String Title_EN;
    public String Title;
}
