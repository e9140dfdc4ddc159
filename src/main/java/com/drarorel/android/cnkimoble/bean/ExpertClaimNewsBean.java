package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ExpertClaimNewsBean extends ExpertNewsBean implements Serializable {
    public String expcode;
    public String realname;
    public String time;
}
