/*
 * Obtains a login session in two ways. One is an Rx call to loginV2 through an RxJava service
 * proxy, which stores the returned id in MainApplication. The other is a callback-based login
 * through the TalkApiUtil singleton. Both send the "CloudStudy" client name and the app client
 * info.
 */
package com.galmetra.android.defaults.activity.app.core.engine.util;

import com.alibaba.fastjson.JSON;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.util.AppClientInfoUtil;

import rx.functions.Func1;
import rx.Observable;

/**
 * Session 工具类
 */
public class SessionUtil {

    /**
     * 获取session
     */
    public static Observable<String> getSessionId(String tenantCode, String userName, String password) {
        UcService ucService = ServiceManager.getService(UcService.class);
        // The Observable is lazy: no request is made and no session is stored until it is
        // subscribed.
        return ucService.loginV2(userName, password, tenantCode, "CloudStudy", AppClientInfoUtil.getAppClientInfo())
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String sessionId) {
                        // Stored on whichever thread emits the result, before the id is passed
                        // downstream.
                        MainApplication.setSessionId(sessionId);
                        return Observable.just(sessionId);
                    }
                });

    }

    //新的获取session接口
    public static void getSessionIdNew(String tenantCode, String userName, String password, TalkApiUtil.OnLoginCallback callback) {
        // Client info is serialized to JSON with fastjson here; this path sets nothing in
        // MainApplication itself.
        TalkApiUtil.getInstance().doLogin(userName, password, tenantCode, "CloudStudy", JSON.toJSONString(AppClientInfoUtil.getAppClientInfo()), callback);
    }
}
