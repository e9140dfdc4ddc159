/*
 * Retrofit interface for the messaging backend. Each method sends a GET to a fixed path, with its
 * arguments as query parameters, and returns an RxJava 1 Observable that makes the request only
 * when subscribed. RyUtil gets an instance through ServiceManager and subscribes to the token and
 * group-member calls.
 */
package com.galmetra.android.defaults.activity.ry.api;

import com.galmetra.android.defaults.activity.eim.domain.EimGroup;
import com.galmetra.android.defaults.activity.ry.domain.RyHttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RyService {

    //获取融云token
    @GET("v1/rys/ryhttp/getToken.html")
    Observable<RyHttpResult> getToken();

    //查询群成员列表及群主ID
    @GET("v1/rys/ryhttp/queryGroupUserIdsByGroupId.html")
    Observable<EimGroup> queryGroupUserIdsByGroupId(@Query("groupId") String groupId);

    //群禁言
    @GET("v1/rys/ryhttp/gagUser.html")
    Observable<Void> gagUser(@Query("userId") String userId, @Query("groupId") String groupId, @Query("minute") String minute);

    //群解除禁言
    @GET("v1/rys/ryhttp/unGagUser.html")
    Observable<Void> unGagUser(@Query("userId") String userId, @Query("groupId") String groupId);

    //查询指定用户是否被禁言
    @GET("v1/rys/ryhttp/isUserBeGaged.html")
    Observable<Boolean> isUserBeGaged(@Query("userId") String userId, @Query("groupId") String groupId);
}
