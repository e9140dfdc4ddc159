package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One item of a scholar's news: newsType "1" is a claim (ExpertClaimNewsBean), "2" an article
 * (ExpertArticleNewsBean).
 */
public class ExpertNewsBean implements Serializable {
    public String newsType;
}
