/*
 * Retrofit contract for event collection: ck sends an EventCollection as the openEventCollection
 * query parameter and emits the response body as a String.
 */
package com.galmetra.android.defaults.activity.ck.api;

import com.galmetra.android.defaults.activity.ck.domain.EventCollection;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CkService {
    @GET("v1/ck/eventcollection/ck.html")
    Observable<String> ck(@Query("openEventCollection") EventCollection eventCollection);
}
