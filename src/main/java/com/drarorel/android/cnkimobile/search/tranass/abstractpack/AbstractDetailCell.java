package com.drarorel.android.cnkimobile.search.tranass.abstractpack;

/**
 * One bilingual abstract of the abstract detail list, each text already styled as HTML.
 */
public class AbstractDetailCell {
    public String CnAbstact;
    public String EnAbstract;
}
