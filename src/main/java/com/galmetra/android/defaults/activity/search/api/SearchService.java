/*
 * Declares the Retrofit endpoints for keyword search. One combined call returns an RxJava
 * Observable of SearchResult. Four per-type paged calls return a Retrofit Call, which the caller
 * must execute or enqueue itself. Retrofit turns each @Query argument into a string through its
 * converter, and a null argument leaves that parameter out of the URL.
 */
package com.galmetra.android.defaults.activity.search.api;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.search.domain.Knowledge;
import com.galmetra.android.defaults.activity.search.domain.SearchResult;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchService {

	/**
	 * The paging object goes out under infoOpenPage here, not page as in the other four endpoints.
	 * Returning Observable needs an RxJava call adapter registered on the Retrofit instance.
	 */
	@GET("v1/mobile_idx/mobileindex/searchByKeyword.html")
	Observable<SearchResult> searchByKeyword(@Query("infoOpenPage") Page<SearchResult> page,
			@Query("keyword") String keyword, @Query("appType") String appType);

	@GET("v1/mobile_idx/mobileindex/searchKnowledgeByKeyword.html")
	Call<Page<Knowledge>> searchKnowledgeByKeyword(@Query("page") Page<Knowledge> page,
			@Query("keyword") String keyword);
	
	@GET("v1/mobile_idx/mobileindex/searchCourseInfoByKeyword.html")
	Call<Page<ElsCourseInfo>> searchCourseInfoByKeyword(@Query("page") Page<ElsCourseInfo> page,
			@Query("keyword") String keyword);

	@GET("v1/mobile_idx/mobileindex/searchMicroCourseInfoByKeyword.html")
	Call<Page<TimeMicroCourse>> searchMicroCourseInfoByKeyword(@Query("page") Page<TimeMicroCourse> page,
			@Query("keyword") String keyword);
	
	@GET("v1/mobile_idx/mobileindex/searchSubjectByKeyword.html")
	Call<Page<CourseSubjectInfo>> searchSubjectByKeyword(@Query("page") Page<CourseSubjectInfo> page,
			@Query("keyword") String keyword);
}
