package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class SubjectListItemBean extends BaseLiteraListItemBean implements Serializable {
    public String sortcode;
    public String name;
    public String pathname;
}
