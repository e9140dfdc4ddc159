/*
 * Retrofit interface for the discover module, made up of GET endpoints. The activity list returns
 * a Call that the caller runs itself, while publishing and listing colleague messages return
 * RxJava Observables that callers compose with schedulers.
 */
package com.galmetra.android.defaults.activity.dis.api;

import com.galmetra.android.defaults.activity.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 发现模块的接口：运营活动列表、同事圈消息列表、发布同事圈消息
 */
public interface DiscoverService {
    /**
     * Returns an unstarted Call that the caller must execute or enqueue; the body is parsed into a
     * list of ActInfo.
     */
    @GET("v1/dis/dis/listOperationalActivityInfo.html")
    Call<List<ActInfo>> listOperationalActivityInfoCall();

    /**
     * pics maps "storeFileIdList" to the stored ids of the uploaded images.
     */
    @GET("v1/dis/dis/publishColleagueMessage.html")
    Observable<Boolean> publishColleagueMessage(@Query("content") String content,
            @Query("pics") Map<String, List<String>> pics);

    /**
     * 同事圈的消息，最新的在前
     */
    @GET("v1/dis/dis/listColleagueMessage.html")
    Observable<List<WorkmateCircle>> listColleagueMessage();
}
