package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ConferenceBean implements Serializable {
    public String ArticlesCode;
    public String ConferenceDate;
    public String ConferenceName;
    public String ConferenceSeriesCode;
    public String ConferenceVenue;
    public String DocCount;
    public String DownloadedTimes;
    public String Id;
    public String PublishDate;
    public String SocietyName;
    public String Type;
}
