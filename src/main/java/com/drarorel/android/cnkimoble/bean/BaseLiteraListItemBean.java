package com.drarorel.android.cnkimoble.bean;

import java.util.List;
import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class BaseLiteraListItemBean implements Serializable {
    public List<PagerDirector_lBean> cnLiteraList;
    public int cnUpdateCount;
    public List<PagerDirector_lBean> enLiteraList;
    public int enUpdateCount;
    public List<PagerDirector_lBean> pagerDirectorLBeanList;
}
