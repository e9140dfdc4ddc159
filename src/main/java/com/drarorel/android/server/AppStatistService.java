/*
 * Reports app usage time for a logged-in user to a statistics endpoint. A start intent with
 * is_login true (the default) records the start time and the user, then starts a timer that every
 * five minutes hands a message to the Handler, which posts a waittime of 5. An intent with
 * is_login false stops the cycle and posts the minutes elapsed since login. An mBeginTime of -1
 * marks that no session is open, so a logout with no prior login is ignored.
 */
package com.drarorel.android.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PackageInfoUtil;
import com.drarorel.android.component.GeneralUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AppStatistService extends Service {
    private String mUsername;

    private long mBeginTime = 0;

    private static final int CYCLE_TIME = 5;

    private static final int WHAT_CYCLE = 1;
    private static final int WHAT_DEFINE = 2;

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Bound to the thread that creates the service, so ticks from the Timer thread are handed over
     * here before each report is sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case WHAT_CYCLE: {
                    sendStatist("" + CYCLE_TIME);
                    break;
                }
                case WHAT_DEFINE: {
                    String waittime = msg.getData().getString("waittime");
                    sendStatist(waittime);
                    break;
                }
            }
        }
    };

    /**
     * Elapsed time under one minute truncates to 0, and is reported as 1 instead.
     */
    private String getValidStr(String waittime) {
        if ("0".equals(waittime)) {
            return "1";
        }
        return waittime;
    }

    private void sendStatist(String watttime) {
        String username = mUsername;
        String clientId = GeneralUtil.GetSerialNumber(this);
        String version = PackageInfoUtil.getVersionCode() + "";
        String platform = "Android";
        String waittime = getValidStr(watttime);


        String url = ServerAddr.URL_USER_TOKEN_CLOUD + "/app/statist";

        String json = JsonUtil.toJson(
                "username", username,
                "clientid", clientId,
                "platform", platform,
                "version", version,
                "waittime", waittime);
        OkHttpUtil.getInstance().post(url, json, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("app_statist","result=" + result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("app_statist", "msg=" + msg);
            }
        });

    }

    /**
     * A TimerTask cannot be scheduled twice, so a repeat login cancels the old task and schedules
     * a new one on the same Timer. This restarts the five-minute period instead of stacking ticks.
     */
    private void startSchedule() {
        if (mTimer == null) {
            mTimer = new Timer();

            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_CYCLE;
                    mHandler.sendMessage(msg);
                }
            };
        } else {
            mTimerTask.cancel();

            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_CYCLE;
                    mHandler.sendMessage(msg);
                }
            };
        }

        mTimer.schedule(mTimerTask, CYCLE_TIME * 60 * 1000, CYCLE_TIME * 60 * 1000);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Replaces the field's initial 0 with -1, the no-session marker that the logout branch
        // checks.
        mBeginTime = -1;

    }


    @Override
    public void onDestroy() {
        LogSuperUtil.i("app_statist", "end service");
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system restarts this sticky service; nothing changes in
        // that case.
        if (intent == null) {
            return START_STICKY;
        }

        boolean isLogin = intent.getBooleanExtra("is_login", true);

        LogSuperUtil.i("app_statist", "isLogin=" + isLogin);
        if (isLogin) {
            mBeginTime = CommonUtils.getCurrentTimeAsSecond();

            mUsername = MainActivity.getMyCnkiAccount().getUserName();

            startSchedule();
        } else {

            if (mBeginTime == -1) {
                return START_STICKY;
            }

            // mTimerTask is non-null here because mBeginTime is set only in the login branch,
            // which also runs startSchedule.
            mTimerTask.cancel();

            // Whole minutes since login, truncated: a start at 1000 s and now 1290 s give 290 / 60
            // = 4.
            String waittime = "" + ((CommonUtils.getCurrentTimeAsSecond() - mBeginTime) / 60);
            mBeginTime = -1;

            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_DEFINE;
            Bundle bundle = new Bundle();
            bundle.putString("waittime", waittime);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        return START_STICKY;
    }
}
