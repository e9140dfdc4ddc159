/*
 * Public fields only; reviewStatus is a boxed Integer, so an absent status reads as null.
 */
package com.elretec.talk.entity;

import core.po.IdEntity;

/**
 * 邀请加入学习圈：邀请人、学习圈与处理状态（0 待处理，1 同意，2 拒绝）
 */
public class ExportInvitationImGroupEntity extends IdEntity {
    public String userName;
    public String imGroupName;
    public String imGroupLogo;
    public Integer reviewStatus;
}
