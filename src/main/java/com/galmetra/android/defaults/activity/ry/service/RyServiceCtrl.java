/*
 * Static helpers that start or stop RyService with an explicit intent. Each start runs the
 * service's onStartCommand, and with it a token round, even when the service is already running.
 */
package com.galmetra.android.defaults.activity.ry.service;

import android.content.Context;
import android.content.Intent;

public class RyServiceCtrl {

    /**
     * 启动融云Service
     * @param context
     */
    public static void startService(Context context) {
        context.startService(new Intent(context, RyService.class));
    }

    /**
     * 停止融云Service
     * @param context
     */
    public static void stopService(Context context) {
        context.stopService(new Intent(context,RyService.class));
    }
}
