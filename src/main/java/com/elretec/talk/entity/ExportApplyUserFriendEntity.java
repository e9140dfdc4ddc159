/*
 * Public fields with no logic; reviewStatus is boxed and may be null.
 */
package com.elretec.talk.entity;

import core.po.IdEntity;

/**
 * 好友申请：申请人与审核状态（0 待审核，1 同意，2 拒绝）
 */
public class ExportApplyUserFriendEntity extends IdEntity {
    public String avatar;
    public String userName;
    public String title;
    public Integer reviewStatus;
}
