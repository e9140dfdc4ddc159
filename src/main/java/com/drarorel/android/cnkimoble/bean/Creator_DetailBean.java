package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class Creator_DetailBean implements Serializable {
    public String CitedTimes;
    public String Code;
    public String Contributor;
    public String DownloadedTimes;
    public String Id;
    public String InvestigationDirection;
    public String Investigation;
    public String LiteratureNumber;
    public String Name;
}
