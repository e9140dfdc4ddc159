/*
 * A single shared flag that starts as true until some code changes it.
 */
package com.drarorel.android.cnkimoble.util;

/**
 * 网络是否可用：ReceiveMsgService 监听到网络变化时更新
 */
public class NetUtil {
    public static boolean isNetAvailable = true;
}
