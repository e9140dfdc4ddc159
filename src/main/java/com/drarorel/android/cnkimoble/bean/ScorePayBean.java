package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ScorePayBean implements Serializable {
    public String downurl;
    public int errorcode;
    public String id;
    public String message;
    public int pay;
    public boolean result;
}
