/*
 * Carries the outcome as public fields: success, whether bound, a message and an error code.
 */
package com.drarorel.android.server;

/**
 * 机构账号验证的结果（经 EventBus 发给机构页面）
 */
public class OrganVerifyBean {
    public boolean result;
    public boolean binded;
    public String message;
    public String errorcode;
}
