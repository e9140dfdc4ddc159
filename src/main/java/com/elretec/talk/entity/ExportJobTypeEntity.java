/*
 * Adds a checked flag, false by default, to ImGroupClass; the three-argument constructor fills the
 * inherited id and name.
 */
package com.elretec.talk.entity;

/**
 * 职种（学习圈按职种分类、筛选；checked 为筛选条中选中的一项）
 */
public class ExportJobTypeEntity extends ImGroupClass {
    public Boolean checked = false;

    public ExportJobTypeEntity() {
    }

    public ExportJobTypeEntity(String id, String name, Boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }
}
