/*
 * Declares Retrofit GET endpoints for an activity's sign-in sessions: listing them, loading one
 * session's results, changing a session's status, updating results and delaying a session's
 * effective time.
 */
package com.galmetra.android.defaults.activity.tam.api;

import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Sign-in management. Reads return Call for synchronous use, and updates return Observable.
 */
public interface TamSignManageService {

    @GET("v1/tam/tam/loadSignInfos.html")
    Call<List<LaunchSignInfo>> loadSignInfos(@Query("activityId") String activityId);

    @GET("v1/tam/tam/loadSignResults.html")
    Call<LaunchSignInfo> loadSignResults(@Query("activityId") String activityId,
                                         @Query("signId") String signId);

    @GET("v1/tam/tam/updateSignInfoStatus.html")
    Observable<Void> updateSignInfoStatus(@Query("signId") String signId,
                                  @Query("status") String status);


    /**
     * Each map key becomes a query name, and each list is converted to one string value. Retrofit
     * rejects a null key or value with IllegalArgumentException.
     */
    @GET("v1/tam/tam/updateSignResults.html")
    Observable<Void> updateSignResults(@QueryMap Map<String, List<UserSignInfo>> signResults);

    /**
     * The whole LaunchSignInfo travels as one query value produced by the string converter.
     */
    @GET("v1/tam/tam/delaySignEffectiveTime.html")
    Observable<Void> delaySignEffectiveTime(@Query("signInfo") LaunchSignInfo signInfo);
}
