/*
 * Declares the HTTP endpoints behind dimension selection, play history and favorites as a Retrofit
 * interface, so a Retrofit instance built elsewhere supplies the implementation and the base URL.
 * Every method is a GET whose path is resolved against that base URL. Every result comes back as
 * an RxJava 1 Observable, decoded by the converter configured on the Retrofit instance. Arguments
 * travel only as query parameters, including whole objects, so their string form decides what the
 * server receives.
 */
package com.galmetra.android.defaults.activity.qtk.api;

import com.galmetra.android.defaults.activity.qtk.domain.CategoryDimensionInfo;
import com.galmetra.android.defaults.activity.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface QtkService {

    /**
     * 获取系统定义的维度信息
     *
     * @return 维度信息集合
     */
    @GET("v1/ucm/dimensioninfo/listAllDimensionInfo.html")
    Observable<List<CategoryDimensionInfo>> listAllDimensionInfo();

    /**
     * 获取系统定义的维度内容信息
     *
     * @return 维度内容信息集合
     */
    @GET("v1/ucm/dimensioncontent/listAllDimensionContent.html")
    Observable<List<String>> listAllDimensionContent();

    /**
     * 修改用户选择维度关系
     */
    @GET("v1/ucm/userdimensioncontentrel/batchAddUserDimensionContentRel.html")
    Observable<List<String>> batchAddUserDimensionContentRel(@QueryMap Map<String, List<String>> dimValueGroupByDimIds);

    /**
     * 查询用户选择的维度信息
     */
    @GET("v1/ucm/userdimensioncontentrel/listMyDimensionParam.html")
    Observable<List<String>> listMyDimensionParam();

    /**
     * 查询用户最后的播放列表
     */
    @GET("v1/ucm/userplayrecord/findLastPlayRecord.html")
    Observable<List<UserPlayRecord>> findLastPlayRecord(@Query("recordNum") Integer recordNum);

    /**
     * 更新用户播放记录
     */
    @GET("v1/ucm/userplayrecord/saveOrUpdateUserPlayRecord.html")
    Observable<String> saveOrUpdateUserPlayRecord(@Query("record") UserPlayRecord record);

    /**
     * 获取用户收藏的专辑和声音列表
     */
    @GET("v1/ucm/myfavorite/listReferIdByCondition.html")
    Observable<List<String>> listReferIdByCondition(@Query("referType") String referType);

    /**
     * 查询单个用户是否收藏此专辑或声音
     */
    @GET("v1/ucm/myfavorite/checkIsExistByReferId.html")
    Observable<Boolean> checkIsExistByReferId(@Query("referId") String referId);

    /**
     * 收藏专辑和声音
     */
    @GET("v1/ucm/myfavorite/addMyFavorite.html")
    Observable<String> addMyFavorite(@Query("record") MyFavorite myFavorite);

    /**
     * 取消收藏专辑和声音
     */
    @GET("v1/ucm/myfavorite/removeMyFavorite.html")
    Observable<Integer> removeMyFavorite(@Query("userId") String userId, @Query("referId") String referId);
}
