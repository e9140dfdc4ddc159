/*
 * Holds one foreign-literature record as public fields. Every field is a String, so numeric values
 * such as FileSize, year and pages arrive as text and must be parsed by the caller. It is
 * Serializable, so a whole record can be put in an Intent extra or Bundle.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ForeignLiteratureBean implements Serializable {
    public String ABS_LINK;
    public String Contributor;
    public String Creator;
    public String DOC_TYPE;
    public String DOI;
    public String DOWN_LINK;
    public String Date;
    public String FileName;
    public String FileSize;
    public String Highlights;
    public String Id;
    public String JWEIYIMA;
    public String KeyWords;
    public String Language;
    public String PhysicalTableName;
    public String SourceCode;
    public String Source;
    public String Summary;
    public String TableName;
    public String Title;
    public String Type;
    public String email;
    public String issue;
    public String journal;
    public String pages;
    public String volum;
    public String year;
}
