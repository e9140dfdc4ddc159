/*
 * manager is a boxed Boolean, so a missing value stays null rather than false.
 */
package com.elretec.talk.entity;

import core.po.IdEntity;

/**
 * 学习圈成员：头像、姓名，manager 为管理员
 */
public class ExportImGroupMember extends IdEntity {
    public String avatar;
    public String trueName;
    public Boolean manager;
}
