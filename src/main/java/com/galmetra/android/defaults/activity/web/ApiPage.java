/*
 * Holds one page of a paged result with read-only getters. As a Serializable it can pass through
 * Intents, provided the item type is Serializable too.
 */
package com.galmetra.android.defaults.activity.web;

import java.io.Serializable;
import java.util.List;

/**
 * 应用描述：新闻API的分页结果：页码、每页条数、总数和本页数据
 */
public class ApiPage<T> implements Serializable {

    private int pageNum;
    private int pageSize;
    private int total;
    private List<T> result;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getResult() {
        return result;
    }
}
