/*
 * Base for local table rows: the xUtils Column annotations map id and name to columns.
 */
package com.elretec.curriculum.table;

import com.lidroid.xutils.db.annotation.Column;

/**
 * 本地表的公共列：自增主键 id 与名称 name（SearchRecord 按 name 查询）
 */
public class EntityBase {
    /**
     * isId marks this as the table's primary key.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "name")
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
