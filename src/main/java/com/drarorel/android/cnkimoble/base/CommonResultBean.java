/*
 * Generic server result whose type parameter T fixes the element type of dataList.
 */
package com.drarorel.android.cnkimoble.base;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器的通用结果：是否成功、总数与数据列表
 */
public class CommonResultBean<T> implements Serializable {
    public boolean result;
    public int count;
    public List<T> dataList;
}
