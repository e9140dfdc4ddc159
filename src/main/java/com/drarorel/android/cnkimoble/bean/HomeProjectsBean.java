package com.drarorel.android.cnkimoble.bean;

import java.util.List;
import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class HomeProjectsBean implements Serializable {
    public String name;
    public List<ProjectsBean> projectsBeenlist;
    public List<String> projectsTitleList;
}
