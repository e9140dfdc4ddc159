/*
 * Declares the Retrofit endpoints for the micro-course features. Each method maps to one GET path,
 * which is resolved against the base URL of the Retrofit instance, and its arguments are sent as
 * query-string values. The paged searches and two other lists return a Call, which the caller must
 * execute or enqueue. The rest return an RxJava 1 Observable, so the Retrofit instance that builds
 * this interface needs an RxJava call adapter. Non-String query arguments such as Page and
 * UserPraiseRecord are turned into text by that instance's string converter, which is toString()
 * by default.
 */
package com.galmetra.android.defaults.activity.tmc.api;

import com.galmetra.android.defaults.activity.tmc.domain.StudyTask;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.domain.TmcCourseSco;
import com.galmetra.android.defaults.activity.tmc.domain.UserPraiseRecord;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TmcService {
    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null, so a null
     * keyword sends no keyword parameter at all.
     */
    @GET("v1/els/microcourse/listTmCourseByCondition.html")
    Call<Page<TimeMicroCourse>> listTmCourseByCondition(@Query("page") Page<TimeMicroCourse> page,
                                                        @Query("keyword") String keyword);

    /**
     * Adds courseStatus to the search above; a null courseStatus is dropped from the URL in the
     * same way as a null keyword.
     */
    @GET("v1/els/microcourse/listTmCourseByConditionNew.html")
    Call<Page<TimeMicroCourse>> listTmCourseByConditionNew(
            @Query("page") Page<TimeMicroCourse> page, @Query("keyword") String keyword,
            @Query("courseStatus") String courseStatus);

    @GET("v1/els/microcourse/listHotTag.html")
    Observable<List<String>> listHotTag();

    @GET("v1/mobile_idx/mobileindex/listLatestReleasedMicroCourse.html")
    Observable<List<TimeMicroCourse>> listLatestReleasedMicroCourse();

    /**
     * Paged like the search calls and returns a Call, while most other endpoints here return Observable.
     */
    @GET("v1/els/microcourse/listAllMyTmCourse.html")
    Call<Page<TimeMicroCourse>> listAllMyTmCourse(@Query("page") Page<TimeMicroCourse> page);

    /**
     * The method name and the path differ, and the server sees only the path, listMyToDoTasks.
     */
    @GET("v1/els/microcourse/listMyToDoTasks.html")
    Observable<List<StudyTask>> listMyTodayTasks();

    @GET("v1/els/microcourse/courseEvaluate.html")
    Observable<Void> courseEvaluate(@Query("userPraiseRecord") UserPraiseRecord record);

    @GET("v1/els/microcourse/findTmCourseByCourseId.html")
    Observable<TimeMicroCourse> findTmCourseByCourseId(@Query("courseId") String courseId);

    @GET("v1/els/microcourse/loadUserCurrentIntegral.html")
    Observable<Double> loadUserCurrentIntegral();

    @GET("v1/els/microcourse/findPraiseCountAndPraiseStatus.html")
    Observable<UserPraiseRecord> findPraiseCountAndPraiseStatus(@Query("courseId") String courseId);

    @GET("v1/lcms/courseinfo/removeSelectedCourse.html")
    Observable<Boolean> removeSelectedCourse(@Query("courseId") String courseId);


    /**
     * unlockCredit is a boxed Double, so passing null omits the parameter rather than sending
     * zero.
     */
    @GET("v1/els/microcourse/unlockCourseItem.html")
    Observable<String> unlockCourseItem(@Query("courseId") String courseId,
                                @Query("unlockCredit") Double unlockCredit,
                                @Query("itemId") String itemId);

    /**
     * startTime and endTime go out as the decimal text of the Long values, and a null value leaves
     * that parameter out.
     */
    @GET("v1/lcms/courseinfo/selectMicroCourse.html")
    Observable<Void> selectMicroCourse(@Query("courseId") String courseId,
                               @Query("startTime") Long startTime,
                               @Query("endTime") Long endTime);

    /**
     * This returns a Call, not Observable, so the caller executes or enqueues it itself.
     */
    @GET("v1/els/microcourse/listNewVersionHistoryItems.html")
    Call<List<TmcCourseSco>> listNewVersionHistoryItems(@Query("courseId") String courseId);

    @GET("v1/els/microcourse/saveOrUpdate.html")
    Observable<String> saveOrUpdate(@Query("record") UserPraiseRecord record);
}
