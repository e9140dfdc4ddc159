package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class HotspotLiteraListItemBean extends BaseLiteraListItemBean implements Serializable {
    public String spotid;
    public String title;
    public String seaformal;
    public String expression;
    public String sortcode;
    public String time;
}
