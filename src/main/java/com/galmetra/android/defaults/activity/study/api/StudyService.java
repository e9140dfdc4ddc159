/*
 * Retrofit interface with one GET request that returns the study page head banner as an RxJava
 * Observable.
 */
package com.galmetra.android.defaults.activity.study.api;

import com.galmetra.android.defaults.activity.study.domain.StudyHeadBanner;

import retrofit2.http.GET;

import rx.Observable;

public interface StudyService {

    @GET("v1/mobile_idx/mobileindex/listStudyBanner.html")
    Observable<StudyHeadBanner> getStudyBannerInfo();
}
