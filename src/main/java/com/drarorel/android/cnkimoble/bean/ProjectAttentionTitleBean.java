package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ProjectAttentionTitleBean implements Serializable {
    public String id;
    public String name;
    public String sortcode;
    public String time;
    public String pathName;
    public int createdCount;
    public int declaringCount;
}
