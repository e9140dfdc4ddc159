/*
 * Service that, after a delay, starts the launch activity of a named package and then stops
 * itself. onStartCommand reads the delay and the package name from the intent and posts a message
 * to the base handler. When that message arrives on the background thread, handleMessage starts
 * the package's launch intent and calls stopSelf().
 */
package com.drarorel.android.cnkimobile.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.drarorel.android.cnkimoble.util.MyLog;

/**
 * func: 定时activity
 */
public class KillAppService extends BaseService {
    private static final int KILL = 1;
    private String sPackageName;
    private static long stopDelayed = 2000L;

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == KILL) {
            MyLog.v(TAG, "sPackageName = " + sPackageName);
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(sPackageName);
            startActivity(LaunchIntent);
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.v(TAG, "KillAppService onStartCommand " + intent);
        if (intent != null) {
            // Falls back to 2000 ms when the extra is absent. Each new start command overwrites
            // both values and posts another message.
            stopDelayed = intent.getLongExtra("Delayed", 2000);
            sPackageName = intent.getStringExtra("PackageName");
            mHandler.sendEmptyMessageDelayed(KILL, stopDelayed);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
