/*
 * Holds one chat group's details, ownership and the viewer's rights in public, Serializable
 * fields; the boxed flags and counts stay null until set.
 */
package com.elretec.talk.entity;

import java.io.Serializable;

public class ExportImGroupEntity implements Serializable
{
    public String groupId;
    public String name;
    public String id;
    // 是否是官方群
    public Boolean official;
    // 是否需要审批
    public Boolean approval;
    // 群组成员数
    public Integer affiliations_count;
    // 群描述
    public String description;
    // 专业
    public String specialty;
    // 发布公告
    public String notice;
    // 单位
    public String organization;
    // 职称
    public String jobType;
    public String emImGroupClass;
    public int members;
    public String logoUrl;
    public String logoId;
    public String ownerImId;
    public String ownerUserName;
    // 最大成员数
    public Integer maxusers;
    // 是否有群主
    public Boolean hasManager;
    // 可以管理群聊天
    public Boolean groupManager;
    // 可以做群成员
    public Boolean groupMember;
    /**
     * The only field with a default, so it reads 0 rather than null when never assigned.
     */
    public Integer topLevel = 0;
}
