package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ScholarRecommendBean implements Serializable {
    public String ARTICLECNT;
    public String CITEDCNT;
    public String EXPERTCODE;
    public String EXPERTNAME;
    public String UNITLEVEL1;
}
