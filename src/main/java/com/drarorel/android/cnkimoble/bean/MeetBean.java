package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class MeetBean implements Serializable {
    public String ADDRESS;
    public String BEGINDATE;
    public String CITY;
    public String CONFERENCEENGLISHNAME;
    public String CONFERENCENAME;
    public String CONTENTARRANGE;
    public String COUNTRY;
    public String EMAIL;
    public String ENDDATE;
    public String FAX;
    public String INTRODUCE;
    public String LINKMAN;
    public String OTHERMODE;
    public String POSTALCODE;
    public String PROVINCE;
    public String SPONSORUNIT;
    public String TELEPHONE;
}
