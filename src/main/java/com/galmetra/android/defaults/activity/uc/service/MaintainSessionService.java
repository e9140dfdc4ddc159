/*
 * Background service that keeps the server session alive by asking for the server time every five
 * minutes while it runs. onCreate starts an RxJava interval timer. On each tick it sends a request
 * through UcService only when the device has a network connection. The timer's Subscription is
 * kept so onDestroy can cancel it. The service cannot be bound and must be started.
 */
package com.galmetra.android.defaults.activity.uc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.mc.net.NetUtils;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

public class MaintainSessionService extends Service{

    public static final String TAG = "MyService";
    /**
     * Set in onCreate and cancelled in onDestroy.
     */
    private Subscription mSubscription;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 每5分钟请求一次服务器时间以保持会话 */
    private void maintainSession(){
        // interval emits its first tick only after the first five minutes, so no request goes out
        // when the service starts.
        mSubscription = Observable.interval(5L, TimeUnit.MINUTES).flatMap(new Func1<Long, Observable<Long>>() {

            @Override public Observable<Long> call(Long aLong) {
                if (NetUtils.isNetworkConnected(MaintainSessionService.this)) {
                    // The request runs because flatMap subscribes to the Observable returned here;
                    // building it alone sends nothing.
                    Observable<Long> serverTime =  ServiceManager.getService(UcService.class).getServerTime();
                    System.out.println("maintain session");
                    return  serverTime;
                }
                return null;
            }
        }).subscribe();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        maintainSession();
    }

    /** 销毁方法 */
    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            // Stops the timer so no more ticks, and so no more requests, come after the service is
            // destroyed.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /** 服务启动方法 */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the platform's default restart behaviour for a started service.
        return super.onStartCommand(intent, flags, startId);
    }

}
