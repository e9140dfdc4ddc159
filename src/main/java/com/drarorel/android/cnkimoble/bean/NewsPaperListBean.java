package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class NewsPaperListBean implements Serializable {
    public String Creator;
    public String FileName;
    public String Id;
    public String Title;
    public String Type;
    public String UpdateDate;
}
