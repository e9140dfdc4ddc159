package com.drarorel.android.cnkimobile.search.tranass.abstractpack;

/**
 * One row of the abstract detail list: the Chinese and the English abstract (HTML styled).
 */
public class AbstractDetailCell {
    public String CnAbstact;
    public String EnAbstract;
}
