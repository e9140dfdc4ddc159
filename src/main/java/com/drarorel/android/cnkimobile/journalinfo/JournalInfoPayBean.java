package com.drarorel.android.cnkimobile.journalinfo;

/**
 * Reply of /journalinfo/feefile: pay is 1 when the fee was taken, with the download url.
 * journalInfo is the request that was sent.
 */
public class JournalInfoPayBean {
    public boolean result;
    public int pay;
    public String downurl;
    public String message;
    public String journalInfo;
}
