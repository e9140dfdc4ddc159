package com.drarorel.android.cnkimobile.person.achieve;

/**
 * EventBus event: the local download status of one offprint entry (its id, the library status).
 */
public class OffPrintDownloadBean {
    public String mId;
    public int mStatus;
}
