package com.drarorel.android.cnkimoble.base;

import java.io.Serializable;

/**
 * 数据接口一行的 Id 与 Type，各数据 bean 的基类
 */
public class BaseODataBean implements Serializable {
    public String Id;
    public String Type;
}
