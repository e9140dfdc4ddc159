package com.drarorel.android.cnkimoble.bean;

/**
 * A project class's parent and grandparent names, as the project attention list shows its path.
 */
public class DataBeanV2 {
    public String parentName;
    public String grandparentName;
}
