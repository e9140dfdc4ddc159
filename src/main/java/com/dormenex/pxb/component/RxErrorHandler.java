/*
 * Turns a failed request into a short Chinese toast: host lookup failures, timeouts and ApiError
 * each get their own text, with the ApiError message used when present, and anything else shows a
 * generic message.
 */
package com.dormenex.pxb.component;

import android.text.TextUtils;
import android.widget.Toast;

import com.dormenex.pxb.lib.mvp.IView;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.entity.ApiError;

public class RxErrorHandler {

    public static void handleResponseError(IView iView, Throwable e) {
        String msg = "未知错误";
        if (e instanceof UnknownHostException) {
            msg = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (e instanceof ApiError) {
            msg = ((ApiError) e).getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = "数据解析错误";
            }
        }
        e.printStackTrace();
        // Any failure while building or showing the toast is printed and swallowed, so the handler
        // itself never throws.
        try {
            Toast.makeText(PxbServiceFactory.mContext, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
