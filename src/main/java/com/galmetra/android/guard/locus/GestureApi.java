/*
 * Retrofit endpoints for the gesture password. One posts a GestureInfo to fetch the stored record,
 * and the other posts one to update it.
 */
package com.galmetra.android.guard.locus;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.locus.model.GestureInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/*" 手势密码 " */
public interface GestureApi {
    @POST("app/gesturesInfo")
    Observable<BaseResponse<GestureInfo>> getGestureInfo(@Body GestureInfo info);

    @POST("app/updateGestures")
    Observable<BaseResponse<Object>> updateGestures(@Body GestureInfo info);
}
