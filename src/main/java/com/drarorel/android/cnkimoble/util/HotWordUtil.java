/*
 * Picks the hot-word path by interface language: "/words" when CommonUtils.isChinese() is true,
 * otherwise "/words/en".
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;

import com.drarorel.android.server.ServerAddr;

/**
 * 热门搜索词的地址：中文界面取中文热词，其他语言取英文热词
 */
public class HotWordUtil {

    public static String getHotWordUrlPath(Context context) {
        return ServerAddr.HOT_URL + (CommonUtils.isChinese() ? "/words" : "/words/en");
    }
}
