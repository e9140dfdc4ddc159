/*
 * Appends the key, unencoded, to a fixed search endpoint and issues a GET whose response goes to
 * callBack.
 */
package com.drarorel.android.cnkimoble.request;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.net.OkHttpUtil.MyOkHttpCallBack;

public class SearchRequestUtil {
    public static void getSubjectCode(String key, MyOkHttpCallBack callBack) {
        String url = "http://search.library.example/kns/request/GetCHKDMainWord.ashx?sword=" + key;
        OkHttpUtil.getInstance().get(url, callBack);
    }
}
