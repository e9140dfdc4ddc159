/*
 * Holds one row of a group list with display fields only; members is a primitive int, so it reads
 * 0 when unset.
 */
package com.elretec.talk.entity;

public class ExportImGroupListEntity
{
    public String groupId;
    public String name;
    public String id;
    // 是否是官方群
    public Boolean official;
    // 群组成员数
    public int members;

    // 专业
    public String specialty;
    // 单位
    public String organization;
    // 职称
    public String jobType;
    // 群权限
    public String emImGroupClass;
    // 群公告
    public String notice;
    //群描述
    public String description;
    // 群标志
    public String logoUrl;
}
