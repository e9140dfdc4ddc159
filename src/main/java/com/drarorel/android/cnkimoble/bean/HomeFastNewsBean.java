package com.drarorel.android.cnkimoble.bean;

import java.util.List;
import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class HomeFastNewsBean implements Serializable {
    public String code;
    public int count;
    public int foreignUpdateCount;
    public String id;
    public String name;
    public List<PagerDirector_lBean> pagerDirectorLBeanList;
    public String pathname;
    public String sortcode;
    public String time;
    public String type;
}
