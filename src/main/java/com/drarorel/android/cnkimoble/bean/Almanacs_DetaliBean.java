package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class Almanacs_DetaliBean implements Serializable {
    public String CitedTimes;
    public String Contributor;
    public String Creator;
    public String Date;
    public String DownloadedTimes;
    public String FileName;
    public String FileSize;
    public String Id;
    public String KeyWords;
    public String Source;
    public String Summary;
    public String Title;
    public String Type;
}
