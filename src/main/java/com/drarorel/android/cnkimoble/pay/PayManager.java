package com.drarorel.android.cnkimoble.pay;

import android.app.Activity;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.server.ServerAddr;

/**
 * Recharge orders of the user's account: asks the server for a pre-pay order of a sum and a pay
 * type (with a recharge card's number and password for card payments) and hands the server's
 * reply to the screen, which reads ErrorCode and TransactionCode from it. A failed request is
 * handed on as an empty reply.
 */
public class PayManager {

    public interface PrePayResultCallback {
        void onResponse(String result);
    }

    private Activity mActivity;
    private String mCardNo = "";
    private String mCardPassword = "";

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void setRechargeCard(String cardNo, String password) {
        mCardNo = cardNo;
        mCardPassword = password;
    }

    /**
     * The user's token, which the order check sends as its Authorization.
     */
    public String getAuthorization() {
        return UserInfoUtil.getUserToken();
    }

    public void getPrePayInfo(String money, String payType, final PrePayResultCallback callback) {
        String body = JsonUtil.toJson("usertoken", UserInfoUtil.getUserToken(), "money", money,
                "paytype", payType, "cardno", mCardNo, "cardpwd", mCardPassword);
        OkHttpUtil.getInstance().post(ServerAddr.URL_RECHARGE, body, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                callback.onResponse(result);
            }

            @Override
            public void onFail(String errorString) {
                callback.onResponse("");
            }
        });
    }
}
