package com.drarorel.android.server;

/**
 * 机构验证的回复（经 EventBus 发出），带当前用户名
 */
public class OrganVerifyReply {
    public String username;
}
