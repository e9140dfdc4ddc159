/*
 * Holds one saved debug query plus three spare text fields. It is Serializable, so the whole
 * record can be written by Java serialization.
 */
package com.drarorel.android.cnkimobile.odata.query;

import java.io.Serializable;

/**
 * 数据接口调试页的一条查询记录：库、条件、时间与备用字段
 */
public class ODataQueryHistoryBean implements Serializable {
    public int id;
    public String database;
    public String query;
    public long time;
    public String state;
    public String standby1;
    public String standby2;
    public String standby3;
}
