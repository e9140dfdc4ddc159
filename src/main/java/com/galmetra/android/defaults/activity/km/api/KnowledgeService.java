/*
 * Declares two Retrofit GET endpoints that return RxJava Observables, each keyed by a knowledgeId
 * query parameter. One returns the knowledge details and the other a Boolean result.
 */
package com.galmetra.android.defaults.activity.km.api;

import com.galmetra.android.defaults.activity.km.domain.KmKnowledgeDetail;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface KnowledgeService {

    //获取知识信息
    @GET("v1/km/knowledge/getDownloadKnowledgeInfo.html")
    Observable<KmKnowledgeDetail> downloadKm(@Query("knowledgeId") String knowledgeId);

    //下载次数累加
    @GET("v1/km/knowledge/increaseDownLoadCount.html")
    Observable<Boolean> addNumber(@Query("knowledgeId") String knowledgeId);
}
