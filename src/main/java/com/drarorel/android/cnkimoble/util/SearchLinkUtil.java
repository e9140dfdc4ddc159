/*
 * Joins ServerAddr.ROOT_URL1 with the searchlink path and an open word parameter.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.server.ServerAddr;

/**
 * 搜索框联想词的地址：调用方把输入的词接在后面
 */
public class SearchLinkUtil {

    public static String getUrl() {
        return ServerAddr.ROOT_URL1 + "searchlink?word=";
    }
}
