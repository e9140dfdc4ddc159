package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class OrganMsgBean implements Serializable {
    public String content;
    public String imageid;
    public String name;
    public String time;
    public String type;
}
