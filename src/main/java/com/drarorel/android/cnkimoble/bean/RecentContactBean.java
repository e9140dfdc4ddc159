package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class RecentContactBean implements Serializable {
    public String content;
    public long timeStamp;
    public String userId;
    public String userName;
    public int userType;
    public int unreadCount;
    public String avatarUrl;
}
