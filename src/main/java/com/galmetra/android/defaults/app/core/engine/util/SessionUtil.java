/*
 * Logs a user in and gets a session id, in one of two ways. getSessionId asks the UcService from
 * ServiceManager to log in and stores the returned id in MainApplication before passing it on.
 * getSessionIdNew hands the login to TalkApiUtil and reports only through the caller's callback,
 * storing nothing itself. Both send the fixed app code "CloudStudy" with the client info from
 * AppClientInfoUtil.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.alibaba.fastjson.JSON;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;

import rx.Observable;
import rx.functions.Func1;

/**
 * @Description 获取sessionId
 */
public class SessionUtil {

    /**
     * @return sessionId
     */
    public static Observable<String> getSessionId(String corpCode, String loginName, String passWord) {
        String appCode = "CloudStudy";
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<String> observable = ucService.loginV2(loginName, passWord, corpCode, appCode,
                AppClientInfoUtil.getAppClientInfo());
        // The id is saved only when the login emits a value, so nothing is stored if the login
        // fails or nobody subscribes.
        return observable.flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String sessionId) {
                MainApplication.setSessionId(sessionId);
                return Observable.just(sessionId);
            }
        });
    }

    public static void getSessionIdNew(String corpCode, String loginName, String passWord,
                                       TalkApiUtil.OnLoginCallback onLoginCallback){
        String appCode = "CloudStudy";
        // This path sends the client info as a JSON string, while loginV2 takes the object itself.
        TalkApiUtil.getInstance().doLogin(loginName, passWord, corpCode, appCode,
                JSON.toJSONString(AppClientInfoUtil.getAppClientInfo()), onLoginCallback);
    }

}
