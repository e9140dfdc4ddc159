/*
 * Same shape as the job-type entity: a checked flag that defaults to false, plus a constructor
 * that sets the inherited id and name.
 */
package com.elretec.talk.entity;

/**
 * 部门（学习圈按部门分类、筛选；checked 为筛选条中选中的一项）
 */
public class ExportOrganizationEntity extends ImGroupClass {
    public Boolean checked = false;

    public ExportOrganizationEntity() {
    }

    public ExportOrganizationEntity(String id, String name, Boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }
}
