package com.galmetra.android.defaults.activity.live.api;

import com.galmetra.android.defaults.activity.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorUser;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every endpoint here is an HTTP GET, so object arguments such as Page, PelvaDorActivityInfo and
 * PelvaDorUser travel as query parameters and are turned into strings by Retrofit's parameter
 * conversion. Most methods return Observable. loadActivityInfo returns a Call so the list adapter can
 * execute it synchronously. Changing a return type changes how callers must invoke that endpoint.
 */
public interface PelvaDorLiveService {

    /**
     * 是否可以创建活动
     *
     * @param userId
     * @param corpCode
     */
    @GET("v1/live/pelvador/canCreateActivity.html")
    Observable<Boolean> canCreateActivity(@Query("userId") String userId, @Query("corpCode") String corpCode);


    /**
     * 创建活动
     *
     * @param openPelvaDorActivity
     */
    @GET("v1/live/pelvador/createActivity.html")
    Observable<PelvaDorActivityInfo> createActivity(@Query("openPelvaDorActivity") PelvaDorActivityInfo openPelvaDorActivity, @Query("userId") String userId, @Query("corpCode") String corpCode);


    /**
     * 创建第三方账号
     *
     * @param userId
     * @param platform
     */
    @GET("v1/live/pelvador/createThirdAccount.html")
    Observable<String> createThirdAccount(@Query("userId") String userId, @Query("platform") String platform, @Query("corpCode") String corpCode);


    /**
     * 生成录制
     *
     * @param activityId
     * @param subject
     */
    @GET("v1/live/pelvador/generateRecord.html")
    Observable<String> generateRecord(@Query("activityId") String activityId, @Query("subject") String subject, @Query("startCutSecond") String startCutSecond, @Query("endCutSecond") String endCutSecond);

    /**
     * 获取AccessToken
     *
     * @param corpCode
     * @param appKey
     * @param secretKey
     */
    @GET("v1/live/pelvador/getAccessTokenStr.html")
    Observable<String> getAccessTokenStr(@Query("corpCode") String corpCode, @Query("appKey") String appKey, @Query("secretKey") String secretKey);

    /**
     * 获取各状态直播房间信息
     *
     * @param page
     */
    @GET("v1/live/pelvador/loadActivityInfo.html")
    Call<Page<PelvaDorActivityInfo>> loadActivityInfo(@Query("status") String status, @Query("page") Page<PelvaDorActivityInfo> page, @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 根据ActivityInfoId获取直播房间信息
     *
     * @param activityInfoId
     * @param fields
     */
    @GET("v1/live/pelvador/loadPelvaDorActivityInfo.html")
    Observable<PelvaDorActivityInfo> loadPelvaDorActivityInfo(@Query("activityInfoId") String activityInfoId, @Query("fields") String fields);

    /**
     * 记录云端应用数据
     *
     * @param roomId
     * @param userId
     */
    @GET("v1/live/pelvador/recordCloudAppData.html")
    Observable<Void> recordCloudAppData(@Query("roomId") String roomId, @Query("userId") String userId, @Query("corpCode") String corpCode);


    /**
     * 根据roomId移除云端应用数据
     *
     * @param roomId
     */
    @GET("v1/live/pelvador/removeCloudAppData.html")
    Observable<Void> removeCloudAppData(@Query("roomId") String roomId, @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 更新VHallUser
     *
     * @param pelvaDorUser
     */
    @GET("v1/live/pelvador/updateUser.html")
    Observable<Void> updateUser(@Query("openPelvaDorUser") PelvaDorUser pelvaDorUser, @Query("corpCode") String corpCode);
}
