package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * A patent, as the patent detail screen and its inventor's and applicant's patent lists read it;
 * JsonParseUtil fills the fields by cell name.
 */
public class PatentBean implements Serializable {
    public String id;
    public String type;
    public String tittle;
    public String creator;
    public String applyDate;
    public String applyPerson;
    public String openDate;
    public String summary;
    public String source;
    public String sourceCode;
    public String page;
    public String cited;
    public String download;
    public String contributorCode;
    public String fileName;
}
