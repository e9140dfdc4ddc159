/*
 * pay posts the user token as JSON to the account-balance endpoint. check issues a GET for one
 * order's status, with orderId appended to the path and paySid sent as the Authorization header.
 * Both hand the response to callBack.
 */
package com.drarorel.android.cnkimoble.request;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.net.OkHttpUtil.MyOkHttpCallBack;
import com.drarorel.android.server.ServerAddr;

public class PayRequestUtil {
    public static void pay(String userToken, MyOkHttpCallBack callBack) {
        String url = ServerAddr.URL_GET_ACCOUNT_BALANCE;
        String jsonParam = JsonUtil.toJson("usertoken", userToken);
        OkHttpUtil.getInstance().post(url, jsonParam, callBack);
    }

    public static void check(String orderId, String paySid, MyOkHttpCallBack callBack) {
        String url = "";
        url += "https://xyz.library.example/resource/api/Exchanges/CheckOrderStatus" + "/" + orderId;
        OkHttpUtil.getInstance().get(url, callBack, "Authorization", paySid);
    }

}
