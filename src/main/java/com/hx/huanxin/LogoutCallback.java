/*
 * Handles the result of a logout: on success it resets the helper's state, and on failure it only
 * logs and leaves that state in place.
 */
package com.hx.huanxin;

import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * 退出成功后清掉 HuanxinHelper 的状态
 */
class LogoutCallback implements EMCallBack {
    final HuanxinHelper helper;

    LogoutCallback(HuanxinHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess() {
        Log.d(HuanxinHelper.LOG_TAG, "logout: onSuccess");
        // The reset happens only after the server confirms the logout, so a failed logout keeps
        // the session data.
        helper.reset();
    }

    @Override
    public void onError(int code, String error) {
        Log.d(HuanxinHelper.LOG_TAG, "logout: onError " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
