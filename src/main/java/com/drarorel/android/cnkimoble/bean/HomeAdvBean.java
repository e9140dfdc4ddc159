package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class HomeAdvBean implements Serializable {
    public String bimageid;
    public String keyword;
    public String linktype;
    public String summary;
    public String title;
    public String type;
}
