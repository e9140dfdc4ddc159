package com.drarorel.android.cnkimoble.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ThemeRecommendResultBean implements Serializable {
    public int count;
    public ArrayList<ThemeRecommendBean> data;
    public String result;
}
