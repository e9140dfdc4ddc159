package com.drarorel.android.cnkimoble.bean;

import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;

import java.io.Serializable;

/**
 * A followed theme of my library: the saved search pattern it stands for.
 */
public class ThemeAttentionBean implements Serializable {
    public DownSearchPattern.SearchPattern searchPatternBean;
    // the pattern's literature count, and how many came in the last two days (ThemeLoopHandler)
    public int totalCount;
    public int updateCount;
}
