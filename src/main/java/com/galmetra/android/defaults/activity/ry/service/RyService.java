/*
 * Android started service that logs the user into the RongIM SDK and watches for the session being
 * taken over by another device. onStartCommand creates the Handler and starts
 * listenTokenGettingStatus. That method fetches a token with up to three tries, initialises the
 * SDK with the returned app key and connects. After a successful connect it installs the
 * connection-status listener. If another client kicks this one off, KickRunnable is posted to the
 * Handler; it drops the push alias, broadcasts an app logout and shows a toast. All attempts in a
 * round share the getTokenLimitTimes counter.
 */
package com.galmetra.android.defaults.activity.ry.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.activity.ry.constants.RyConstants;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.rong.imlib.RongIMClient;

public class RyService extends Service {

    /**
     * Created in onStartCommand on the thread that runs it. The status listener is installed only
     * after a connect started from there, so the Handler exists before any kick is posted.
     */
    private Handler mHandler;
    private RyServiceBinder        mRyServiceBinder = new RyServiceBinder();
    /**
     * Attempts left in the current round. It starts at three, drops by one before each request and
     * is set back to three by resetTokenParams.
     */
    private int                    getTokenLimitTimes = 3;

    //监听融云连接状态
    private void listenConnectStatus(final Context context) {
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Only a kick by another login is acted on; every other status change is ignored.
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(connectionStatus)) {
                    mHandler.post(new KickRunnable(context));
                }
            }
        });
    }

    //监听获取融云token结果
    private void listenTokenGettingStatus(final Context context) {
        // Worked example from 3: the tries run at 3→2, 2→1 and 1→0. The third failure sees 0 and
        // falls back to DEFAULT_KEY, so a round makes at most three requests.
        if (getTokenLimitTimes > 0) {
            getTokenLimitTimes--;
            RyUtil.getRyToken(new RyUtil.GetTokenStatusListener() {
                @Override
                public void onGetTokenSuccess(String token, String appKey) {
                    resetTokenParams();

                    // The SDK is initialised with the server's app key before connecting with
                    // the token.
                    RyUtil.initRongIM(context, appKey);
                    RyUtil.connect(token, context, new RyUtil.ConnectRyServiceStatusListener() {
                        @Override
                        public void onConnectSuccess() {
                            // Connect failures and a rejected token end here with nothing further
                            // done.
                            listenConnectStatus(context);
                        }

                        @Override
                        public void onConnectFailed() {

                        }

                        @Override
                        public void onTokenValid() {

                        }
                    });
                }

                @Override
                public void onGetTokenFailed(String s) {
                    if (getTokenLimitTimes > 0) {
                        listenTokenGettingStatus(context);
                    } else {
                        RyUtil.initRongIM(context, RyConstants.DEFAULT_KEY);
                    }
                }
            });
        } else {
            // Reached when a start finds no attempts left, for example after a round that ended in
            // the fallback. It only refills the counter and sends no request.
            resetTokenParams();
        }
    }

    /**
     * 重置tokenLimitTimes
     */
    private void resetTokenParams() {
        getTokenLimitTimes = 3;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mRyServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY below lets the system restart the service, which runs this again with a new
        // Handler and a new token round.
        mHandler = new Handler();
        listenTokenGettingStatus(this);
        return START_STICKY;
    }

    /**
     * 绑定Service时返回的Binder
     */
    private class RyServiceBinder extends Binder {
        public RyService getService() {
            return RyService.this;
        }
    }

    private class KickRunnable implements Runnable {

        private Context mContext;

        public KickRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            PushAgent.getInstance(MainApplication.getInstance()).removeAlias(MainApplication.getUserId_2(), "CLOUD_STUDY_PUSH", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    Log.i("TAG===push:", s);
                }
            });
            AppCommonUtil.broadcastLogoutApp(mContext);
            ActivityUtils.showLongToast(
                    MainApplication.getInstance(), R.string.kick_by_phone_tip);
        }
    }
}
