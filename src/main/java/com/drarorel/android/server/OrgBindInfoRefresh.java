package com.drarorel.android.server;

/**
 * EventBus 事件：机构绑定信息已更新
 */
public class OrgBindInfoRefresh {
}
