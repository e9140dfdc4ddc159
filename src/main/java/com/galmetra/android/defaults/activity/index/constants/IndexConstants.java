/*
 * Shared keys for a tab-switch broadcast: its action name and the tab code key.
 */
package com.galmetra.android.defaults.activity.index.constants;

public class IndexConstants {

    public static final String TAB_BROADCAST = "tabBroadcastReceiver"; // 动作
    public static final String TAB_CODE = "tabCode";
}
