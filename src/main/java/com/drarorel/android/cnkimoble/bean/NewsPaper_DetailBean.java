package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * A newspaper article's record as the newspaper detail screen reads it (the cells of the answer's first row).
 */
public class NewsPaper_DetailBean implements Serializable {
    public String Id;
    public String Type;
    public String FileName;
    public String FileSize;
    public String PageCount;
    public String UpdateDate;
    public String Date;
    public String Title;
    public String Creator;
    public String Contributor;
    public String Source;
    public String SourceCode;
    public String Summary;
    public String KeyWords;
    public String DownloadedTimes;
    public String CitedTimes;
}
