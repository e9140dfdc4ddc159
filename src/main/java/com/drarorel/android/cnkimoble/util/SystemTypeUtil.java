/*
 * Gives the constant platform string "android" on every call.
 */
package com.drarorel.android.cnkimoble.util;

/**
 * 推送登记用的系统类型
 */
public class SystemTypeUtil {

    public static String getSystem() {
        return "android";
    }
}
