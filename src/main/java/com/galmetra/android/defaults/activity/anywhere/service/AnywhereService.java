/*
 * Retrofit declaration of one GET endpoint whose call returns an RxJava Observable emitting the
 * decoded activity list. Each parameter becomes a query parameter, and for the device list
 * Retrofit repeats deviceInfoList once per element.
 */
package com.galmetra.android.defaults.activity.anywhere.service;

import com.galmetra.android.defaults.activity.anywhere.domain.BeaconActivityInfo;
import com.galmetra.android.defaults.activity.anywhere.domain.BeaconDeviceInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AnywhereService {

    /** 根据设备信息列表获取对应的活动信息列表 */
    @GET("v1/anywhere/activityinfo/listActivityInfoByCondition.html")
    Observable<List<BeaconActivityInfo>> listActivityInfoByCondition(
            @Query("userId") String userId,
            @Query("entryType") String entryType,
            @Query("deviceInfoList") List<BeaconDeviceInfo> deviceInfoList);
}
