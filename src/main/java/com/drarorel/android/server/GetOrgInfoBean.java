package com.drarorel.android.server;

/**
 * 机构信息的请求结果（经 EventBus 发给机构页面）
 */
public class GetOrgInfoBean {
    public boolean result;
    public String data;
}
