package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ConferenceSearchBean implements Serializable {
    public String Id;
    public String Type;
    public String NameCN;
}
