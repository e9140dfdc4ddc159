package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class BoShuoBean implements Serializable {
    public String CY_NAME;
    public String CitedTimes;
    public String DM;
    public String DocCount;
    public String DownloadedTimes;
    public String Id;
    public String LOGO;
    public String NAME;
    public String PROVINCE;
    public String StatisticalRange;
    public String Website;
}
