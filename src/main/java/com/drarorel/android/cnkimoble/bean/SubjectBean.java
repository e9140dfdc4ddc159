package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * A class of a reference book's subject index, with the book (id, type) it belongs to.
 */
public class SubjectBean implements Serializable {
    public String id;
    public String type;
    public String itemColumnCode;
    public String itemTitle;
    public String catalogCode;
}
