/*
 * Declares the home screen endpoints as Retrofit GET calls, each returning an RxJava Observable
 * that emits the parsed response body. The relative paths resolve against the base URL of
 * whichever Retrofit instance creates this interface, and each @Query argument is added to the
 * query string under the given name. Covered are cloud settings, the mobile app list, top
 * rankings, app promotion data, a survey status check and daily sign-in.
 */
package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.home.domain.DailySignInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * <p>Title: HomeService.java</p>
 * <p>Description: 首页接口方法</p>
 */
public interface HomeService {


    /**
     * Sends version and mobileType as query parameters and emits a single CloudSetting.
     */
    @GET("v1/tam/tam/loadNewCloudSetting.html")
    Observable<CloudSetting> loadCloudSetting(@Query("version") String version, @Query("mobileType") String mobileType);


    /**
     * Emits the MobileApp list for the given platform, the same type that HomeCommModelListAdapter
     * displays.
     */
    @GET("v1/tam/tam/listMobileApp.html")
    Observable<List<MobileApp>> listMobileApp(@Query("platform") String platform);



    /**
     * 获取排行榜
     */
    @GET("v1/rfs/ranksnap/getTopThreeRanksByType.html")
    Observable<List<RankList>> getTopThreeRanksByType(
            @Query("timeRange") String timeRange);




    /**
     * Takes no parameters and emits the promotion data as a PopularizeInfo.
     */
    @GET("v1/tam/tam/loadAppExtension.html")
    Observable<PopularizeInfo> loadAppExtension();

    /**
     * Emits a JsonStatus for the given surveyId.
     */
    @GET("v1/qsm/survey/checkSurveyPermissionAndStatus.html")
    Observable<JsonStatus> checkSurveyPermissionAndStatus(@Query("surveyId") String surveyId);



    /**
     * 每日签到
     */
    @GET("v1/mobile_idx/mobileindex/saveSign.html")
    Observable<DailySignInfo> saveSign(@Query("userId") String userId);

    /**
     * 获取某用户一周签到信息
     */
    @GET("v1/mobile_idx/mobileindex/getWeekSignInfoByUserId.html")
    Observable<List<DailySignInfo>> getWeekSignInfoByUserId(@Query("userId") String userId);
}
