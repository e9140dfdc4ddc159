package com.galmetra.android.defaults.activity.me.api;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.me.domain.UserStatistics;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 我的service
 *
 */
public interface MeService {

    /**
     * 获取当前用户统计信息
     */
    @GET("v1/uc/user/getUserStatisticsNew.html")
    Observable<UserStatistics> getUserStatisticsNew(@Query("userId") String userId);

    /**
     * 是否第一次完善个人信息
     */
    @GET("v1/imall/accountcoin/isFirstImprovePersonalData.html")
    Observable<Boolean> isFirstImprovePersonalData(@Query("accountId") String accountId,
                                                @Query("appCode") String appCode);

    /**
     * @description:
     * 从接口上查询我学习的课程列表
     */
    @GET("v1/els/studyrecord/myStudyCourseList.html")
    Call<Page<MyCourseStudy>> myStudyCourseList(@Query("page") Page<MyCourseStudy> page, @Query("queryCondition") MeQueryCondition queryCondition);

    /**
     * @description:
     * 从接口上查询我最近学习的课程列表
     */
    @GET("v1/lcms/courseinfo/getLastStudyCourses.html")
    Call<List<ElsCourseInfo>> getLastStudyCourses(@Query("number") Integer page);
}
