/*
 * Extends ImGroupClass with a checked flag; the no-argument constructor leaves id and name null
 * and checked false.
 */
package com.elretec.talk.entity;

/**
 * 专业（学习圈按专业分类、筛选；checked 为筛选条中选中的一项）
 */
public class ExportSpecialtyEntity extends ImGroupClass {
    public Boolean checked = false;

    public ExportSpecialtyEntity() {
    }

    public ExportSpecialtyEntity(String id, String name, Boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }
}
