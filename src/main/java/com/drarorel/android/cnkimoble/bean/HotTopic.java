package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class HotTopic implements Serializable {
    public String spotid;
    public String title;
    public String seaformal;
    public String expression;
    public String path;
    public String sortcode;
    public String time;
    public int totalCount;
    public int updateCount;
}
