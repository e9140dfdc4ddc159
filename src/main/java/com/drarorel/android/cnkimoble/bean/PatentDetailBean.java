/*
 * Holds one patent's full detail record as public String fields with no logic of their own. Every
 * value is kept as text, including dates and counts, and the class is Serializable so the whole
 * record can be written out or passed along in one piece.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class PatentDetailBean implements Serializable {
    public String Address;
    public String Applicant;
    public String ApplicationDate;
    public String ApplicationNumber;
    /**
     * The counts are strings, so a caller must parse them before comparing or adding, and be ready
     * for null or non-numeric text.
     */
    public String CitedTimes;
    public String Claspatente;
    public String CreatorCode;
    public String Creator;
    public String Date;
    public String DownloadedTimes;
    public String FILETYPE;
    public String FileSize;
    public String Id;
    public String IndependentClaim;
    public String MainClaspatentse;
    public String PageCount;
    public String ProvinceCode;
    public String PublicationDate;
    public String PublicationNumber;
    public String SourceCode;
    public String Source;
    public String Summary;
    public String Title;
    public String Type;
}
