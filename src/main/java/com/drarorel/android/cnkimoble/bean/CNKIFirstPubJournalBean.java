/*
 * Carries one journal entry as nine public strings and implements Serializable so it can go
 * through Java object serialization. year and issue are text, not numbers.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

public class CNKIFirstPubJournalBean implements Serializable {
    public String Id;
    public String Type;
    public String dbType;
    public String Title;
    public String Author;
    public String Period;
    public String year;
    public String issue;
    public String IsPublishAhead;
}
