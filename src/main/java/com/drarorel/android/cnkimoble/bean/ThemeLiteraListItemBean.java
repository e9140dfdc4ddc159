package com.drarorel.android.cnkimoble.bean;

import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;

import java.io.Serializable;

/**
 * A followed theme's literature on the fast news page: the theme's search pattern with its Chinese
 * and foreign literature lists and update counts.
 */
public class ThemeLiteraListItemBean extends BaseLiteraListItemBean implements Serializable {
    public DownSearchPattern.SearchPattern searchPatternBean;
}
