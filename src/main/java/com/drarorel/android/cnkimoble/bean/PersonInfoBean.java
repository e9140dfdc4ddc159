package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class PersonInfoBean implements Serializable {
    public String birthday;
    public String email;
    public String imageurl;
    public String major;
    public String mobile;
    public String name;
    public String sex;
    public String unitname;
}
