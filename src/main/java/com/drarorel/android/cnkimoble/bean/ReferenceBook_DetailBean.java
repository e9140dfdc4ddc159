package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ReferenceBook_DetailBean implements Serializable {
    public String Annotations;
    public String BookTitle;
    public String Id;
    public String ItemCopyright;
    public String Lemma;
    public String Publisher;
    public String Type;
}
