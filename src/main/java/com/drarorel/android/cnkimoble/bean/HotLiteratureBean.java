package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class HotLiteratureBean implements Serializable {
    public String author;
    public String code;
    public String date;
    public String fileid;
    public String filename;
    public String issue;
    public String sourcech;
    public String typeid;
    public String year;
}
