package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class BoShuoListBean implements Serializable {
    public String Creator;
    public String Date;
    public String FileName;
    public String Id;
    public String Title;
    public String Type;
}
