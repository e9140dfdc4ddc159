package com.drarorel.android.cnkimobile.journalinfo;

/**
 * Reply of /journalinfo/existsfile: whether a whole journal issue can be downloaded. journalInfo
 * is the request that was sent, so a screen can tell its own reply from others.
 */
public class JournalInfoFullPageExistBean {
    public boolean result;
    public boolean exists;
    public String journalInfo;
    public String type;
}
