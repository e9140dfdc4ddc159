/*
 * Public fields only; reviewStatus is a boxed Integer that can be null, so check it before
 * unboxing.
 */
package com.elretec.talk.entity;

import core.po.IdEntity;

/**
 * 申请加入学习圈：申请人、学习圈与审核状态（0 待审核，1 同意，2 拒绝）
 */
public class ExportApplyImgroupEntity extends IdEntity {
    public String avatar;
    public String userName;
    public String title;
    public String imGroupName;
    public Integer reviewStatus;
}
