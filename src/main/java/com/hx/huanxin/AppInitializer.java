/*
 * Finishes chat-module start-up by touching the chat database and initializing the EaseUI layer
 * once.
 */
package com.hx.huanxin;

import android.content.Context;

import com.hyphenate.easeui.controller.EaseUI;

/**
 * 聊天模块初始化后的准备：确保聊天数据库可用
 */
class AppInitializer {

    static void init(Context context) {
        // 打开一次数据库，建好联系人与邀请消息表
        new com.hx.huanxin.b.ContactDao(context);
        // A non-null context means EaseUI is already initialized, so repeated calls skip a second
        // init.
        if (EaseUI.getInstance().getContext() == null) {
            EaseUI.getInstance().init(context, null);
        }
    }
}
