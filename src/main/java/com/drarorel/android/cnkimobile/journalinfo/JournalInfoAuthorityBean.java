package com.drarorel.android.cnkimobile.journalinfo;

/**
 * Reply of /journalinfo/chkauthority: whether the user may download a whole journal issue, who
 * pays (feeuser, "org" for the organisation) and at what price, or the download url when it is
 * already paid. journalInfo is the request that was sent.
 */
public class JournalInfoAuthorityBean {
    public boolean result;
    public boolean passed;
    public String message;
    public int msgcode;
    public String downurl;
    public String feeuser;
    public double price;
    public int pagecount;
    public double userbalance;
    public double userticket;
    public int allscore;
    public int curscore;
    public String journalInfo;
}
