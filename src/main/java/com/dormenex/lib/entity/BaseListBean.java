/*
 * Holds the paging counters of a list response, as in the sample JSON.
 */
package com.dormenex.lib.entity;

/**
 * 实体类看适合公共属性
 */

public class BaseListBean {

    //{"total":17,"size":10,"pages":2}
    private int total;
    private int size;
    private int pages;

}
