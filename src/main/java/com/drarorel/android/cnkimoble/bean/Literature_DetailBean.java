/*
 * Holds one literature's detail record as 35 public String fields with no methods. Counts and
 * dates such as CitedTimes, DownloadedTimes, Year and Date are text, so any arithmetic or numeric
 * comparison needs a parse first.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class Literature_DetailBean implements Serializable {
    /**
     * Default Java serialization writes every field. No serialVersionUID is declared, so adding or
     * removing a field changes the computed one, and data serialized before the change no longer
     * reads back.
     */
    public String CitedTimes;
    public String ClcCode;
    public String ConferenceDate;
    public String ConferenceName;
    public String ConferenceVenue;
    public String Contributor;
    public String CoreJournal;
    public String CreatorCode;
    public String Creator;
    public String DOI;
    public String Date;
    public String DegreeGrantedInstitutionCode;
    public String DownloadedTimes;
    public String Explain;
    public String FILETYPE;
    public String FileSize;
    public String FullTextSnapshot;
    public String Fund;
    public String Id;
    public String IsPublishAhead;
    public String IssueNo;
    public String Issue;
    public String KeyWords;
    public String Language;
    public String PageRange;
    public String Publisher;
    public String SourceCode;
    public String Source;
    public String SubTitle;
    public String Summary;
    public String Title;
    public String Tutor;
    public String Type;
    public String VersionNo;
    public String Year;
}
