/*
 * Holds one record entry as thirteen public String fields that callers read and assign directly,
 * with no getters, setters or parsing. It implements Serializable so a whole entry can be written
 * out or passed along as one object. toString renders every field for logging.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the class
 * shape, and adding or removing a field makes earlier serialized copies unreadable.
 */
public class GuessYouInterestedBean implements Serializable {
    public String IsPublishAhead;
    public String CoreJournal;
    public String JournalDbCodes;
    public String Creator;
    public String Title;
    public String Source;
    public String Year;
    public String Issue;
    public String Date;
    public String FileName;
    public String IndustryCatagoryCode;
    public String TableName;
    public String Id;

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order as name='value'; a null field shows as
        // 'null', because string concatenation turns null into that text.
        return "GuessYouInterestedBean{" +
                "IsPublishAhead='" + IsPublishAhead + '\'' +
                ", CoreJournal='" + CoreJournal + '\'' +
                ", JournalDbCodes='" + JournalDbCodes + '\'' +
                ", Creator='" + Creator + '\'' +
                ", Title='" + Title + '\'' +
                ", Source='" + Source + '\'' +
                ", Year='" + Year + '\'' +
                ", Issue='" + Issue + '\'' +
                ", Date='" + Date + '\'' +
                ", FileName='" + FileName + '\'' +
                ", IndustryCatagoryCode='" + IndustryCatagoryCode + '\'' +
                ", TableName='" + TableName + '\'' +
                ", Id='" + Id + '\'' +
                '}';
    }
}
