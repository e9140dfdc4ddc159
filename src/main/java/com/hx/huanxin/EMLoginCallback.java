/*
 * Forwards the result of a chat-server login to an optional listener, passing on only the error
 * text and ignoring progress.
 */
package com.hx.huanxin;

import com.hyphenate.EMCallBack;

/**
 * 登录聊天服务器的结果交给 listener
 */
class EMLoginCallback implements EMCallBack {
    final HuanxinHelper helper;
    final HuanxinHelper.LoginListener listener;

    EMLoginCallback(HuanxinHelper helper, HuanxinHelper.LoginListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // A null listener is allowed, in which case the result is discarded.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(int code, String error) {
        if (listener != null) {
            // The numeric code is not passed on, so listeners can tell errors apart only by their
            // text.
            listener.onError(error);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
