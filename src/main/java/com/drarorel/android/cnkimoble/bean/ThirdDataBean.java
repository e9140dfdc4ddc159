/*
 * Holds one third-party data entry as four strings, a name, a code, a total count and an update
 * count, with getters and setters only.
 */
package com.drarorel.android.cnkimoble.bean;

/**
 * 关于第三方的描述
 */

public class ThirdDataBean {


    /**
     * name : 海南省
     * code : 2434
     * allcount : 13143
     * updatecount : 0
     */

    private String name;
    private String code;
    /**
     * The counts stay strings, as in the sample values allcount 13143 and updatecount 0, so
     * arithmetic on them needs Integer.parseInt first.
     */
    private String allcount;
    private String updatecount;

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

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getUpdatecount() {
        return updatecount;
    }

    public void setUpdatecount(String updatecount) {
        this.updatecount = updatecount;
    }
}
