package com.drarorel.android.cnkimoble.bean;

import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;

import java.io.Serializable;

/**
 * A followed theme of my library: the saved search pattern it stands for.
 */
public class ThemeAttentionBean implements Serializable {
    public DownSearchPattern.SearchPattern searchPatternBean;
}
