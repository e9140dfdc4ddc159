package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class AlmanacsBean implements Serializable {
    public String ChiefEditor;
    public String ClassCode;
    public String DomesticPrice;
    public String EditDescription;
    public String EditorCompany;
    public String ISBN;
    public String Id;
    public String JournalName;
    public String NameCN;
    public String PageCountAll;
    public String Publisher;
    public String PublishingTime;
    public String SubjectWord;
    public String WordCount;
    public String Year;
}
