/*
 * Stores and reads string values in a private SharedPreferences file named by the package name
 * followed by the current account's user name, so each user has a separate store; a missing key
 * reads as an empty string.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarorel.android.cnkimobile.person.MyCnkiAccount;

public class PersonMsgSPUtils {
    public static String getString(Context context, String key) {
        SharedPreferences userMsg = context.getSharedPreferences(context.getPackageName() + MyCnkiAccount.getInstance().getUserName(), Context.MODE_PRIVATE);// 第一个参数是名字任意名,第二个权限
        return userMsg.getString(key,"");
    }
    public static void putString(Context context, String key,String value) {
        SharedPreferences userMsg = context.getSharedPreferences(context.getPackageName() + MyCnkiAccount.getInstance().getUserName(), Context.MODE_PRIVATE);
        userMsg.edit().putString(key, value).commit();
    }
}
