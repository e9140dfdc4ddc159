/*
 * Maps chat-server connection changes onto the helper's login-state listeners, passing true on
 * connect and false on disconnect.
 */
package com.hx.huanxin;

import com.hyphenate.EMConnectionListener;

/**
 * 连上聊天服务器时通知登录状态监听者；断开时通知失败
 */
class ConnectionListenerImpl implements EMConnectionListener {
    final HuanxinHelper helper;

    ConnectionListenerImpl(HuanxinHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConnected() {
        helper.notifyLoginStateListeners(true);
    }

    @Override
    public void onDisconnected(int error) {
        // The error code is dropped, so every disconnect reports false in the same way.
        helper.notifyLoginStateListeners(false);
    }
}
