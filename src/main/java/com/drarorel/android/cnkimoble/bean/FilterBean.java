package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One group of a search's filter: its shown name, its code and how many hits it holds.
 */
public class FilterBean implements Serializable {
    private String name;
    private String code;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
