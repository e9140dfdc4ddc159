package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class OtherReferbookBean implements Serializable {
    public String BookTitle;
    public String FullTextSnapshot;
    public String Id;
    public String ItemWordNumber;
    public String Lemma;
    public String PublishedYear;
    public String Publisher;
    public String Type;
}
