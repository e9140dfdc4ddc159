/*
 * Shared string keys: the Bluetooth adapter state-change broadcast action that BeaconService
 * listens for, plus extra keys for a link, title and auto-search flag.
 */
package com.galmetra.android.defaults.activity.anywhere.constants;

public class AnywhereConstants {
    public static final String BLE_STATE_CHANGED_ACTION = "android.bluetooth.adapter.action.STATE_CHANGED";
    //跳转的链接地址
    public static final String ACTION_URL = "ACTION_URL";
    //跳转的标题
    public static final String ACTION_TITLE = "ACTION_TITLE";

    //首页是否自动弹出搜索
    public static final String AUTO_SEARCH = "AUTO_SEARCH";
}
