package com.drarorel.android.cnkimoble.message;

import java.io.Serializable;

/**
 * A literature found for sending in a chat: filled from a search row's cells by name, with the
 * row's Id and Type. Passed between screens as a Serializable extra.
 */
public class CNKIArticleBean implements Serializable {
    public String Id;
    public String Type;
    public String Title;
    public String Creator;
    public String Source;
    public String Year;
    public String Issue;
    public String CitedTimes;
    public String DownloadedTimes;
}
