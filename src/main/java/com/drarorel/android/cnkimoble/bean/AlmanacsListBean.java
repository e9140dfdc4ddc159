/*
 * Carries one almanac list entry as six public string fields and has no logic of its own.
 */
package com.drarorel.android.cnkimoble.bean;

public class AlmanacsListBean {
    public String Id;
    public String Type;
    public String FileName;
    public String Date;
    public String Title;
    public String Creator;
}
