package com.drarorel.android.cnkimoble.bean;

/**
 * A hot subject of the subject search: its name and how many times it was searched.
 */
public class SubjectHotBean {
    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
