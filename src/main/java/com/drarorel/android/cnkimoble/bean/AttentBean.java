package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class AttentBean implements Serializable {
    public String id;
    public String name;
    public String pathname;
    public String sortcode;
    public String time;
    public int updatecount;
}
