package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class NewsPaperBean implements Serializable {
    public String Address;
    public String CN;
    public String CitedTimes;
    public String CompetentUnit;
    public String DocCount;
    public String DownloadedTimes;
    public String Email;
    public String HostUnit;
    public String Id;
    public String NewspaperName;
    public String NewspaperTitle;
    public String Page;
    public String Period;
    public String PublicationPlace;
    public String Tel;
    public String Type;
    public String Website;
    public String Zipcode;
}
