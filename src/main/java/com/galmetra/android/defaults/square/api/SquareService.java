/*
 * Declares the Retrofit GET endpoints for the app square: two queries that return MobileApp lists,
 * two that send app event logs, and one that returns a string for an app id. Each returns an
 * RxJava Observable that makes the request when subscribed, with paths relative to the Retrofit
 * base URL.
 */
package com.galmetra.android.defaults.square.api;

import com.galmetra.android.defaults.app.mapper.AppEventLog;
import com.galmetra.android.defaults.app.mapper.MobileApp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SquareService {

    @GET("v1/mobile_idx/mobileindex/listMobileAppByConditionNew.html")
    Observable<List<MobileApp>> listMobileAppByConditionNew(
            @Query("showWhere") String showWhere,
            @Query("platform") String platform,
            @Query("cloudVersion") String cloudVersion);

    @GET("v1/tam/tam/listMobileApp.html")
    Observable<List<MobileApp>> listMobileApp(
            @Query("platform") String platform);

    /**
     * Retrofit turns the AppEventLog into one query value through the converter's string
     * conversion, or toString by default.
     */
    @GET("v1/wx/wechatbase/saveClickTimes.html")
    Observable<Void> saveClickTimes(@Query("openAppEventLog") AppEventLog openAppEventLog);

    /**
     * Retrofit sends one appEventLogs query parameter per list element.
     */
    @GET("v1/wx/wechatbase/syncAppEventLog.html")
    Observable<Void> syncAppEventLog(@Query("appEventLogs") List<AppEventLog> appEventLogs);

    @GET("v1/tam/tam/singleSignUrl.html")
    Observable<String> singleSignUrl(@Query("appId") String appId);
}
