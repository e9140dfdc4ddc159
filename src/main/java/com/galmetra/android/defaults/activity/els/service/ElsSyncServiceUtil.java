/*
 * Points the given Intent at ElsSyncService and starts it, keeping its action and extras.
 */
package com.galmetra.android.defaults.activity.els.service;

import android.content.Context;
import android.content.Intent;

/**
 * 启动课程学习记录同步服务
 */
public class ElsSyncServiceUtil {

    public static void startService(Context context, Intent intent) {
        intent.setClass(context, ElsSyncService.class);
        context.startService(intent);
    }
}
