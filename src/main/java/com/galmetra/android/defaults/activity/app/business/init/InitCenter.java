/*
 * Starts the session-keeping service once a user has logged in.
 */
package com.galmetra.android.defaults.activity.app.business.init;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.activity.uc.service.MaintainSessionService;

/**
 * 登录后的初始化
 */
public class InitCenter {

    /**
     * 登录后启动保持会话的服务
     */
    public static void initAfterLogin(Context context) {
        // startService on a running service calls its onStartCommand again instead of creating a
        // second instance.
        context.startService(new Intent(context, MaintainSessionService.class));
    }
}
