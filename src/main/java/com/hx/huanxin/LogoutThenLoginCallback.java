/*
 * Chains a logout into a new login through the helper, and passes the outcome to an optional
 * listener.
 */
package com.hx.huanxin;

import com.hyphenate.EMCallBack;

/**
 * 重新登录：退出成功后用保存的账号密码再登录，结果交给 listener
 */
class LogoutThenLoginCallback implements EMCallBack {
    final HuanxinHelper helper;
    final HuanxinHelper.LoginListener listener;

    LogoutThenLoginCallback(HuanxinHelper helper, HuanxinHelper.LoginListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // Login starts only after the logout succeeds; from here on, reLogin reports to the
        // listener.
        helper.reLogin(listener);
    }

    @Override
    public void onError(int code, String error) {
        // A failed logout ends the chain without any login attempt.
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
