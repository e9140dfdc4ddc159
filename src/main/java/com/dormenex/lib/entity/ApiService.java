/*
 * Declares the Retrofit endpoints for login, notices, the user's profile and courses, course
 * categories, messages and resources. Retrofit generates the implementation, and each call returns
 * an rx Observable that sends its request when subscribed. Methods with a fixed path resolve it
 * against the base URL of the Retrofit instance that created the service. Methods taking an @Url
 * argument send to whatever URL the caller builds, as ExerciseRequest does by appending a path to
 * a base URL. Depending on each parameter's annotation, request data travels as a caller-built
 * RequestBody, form fields, query strings or path segments. Calls whose reply body goes unused
 * return VVoid, and queryToken alone declares a header, a fixed User-Agent of auth.
 */
package com.dormenex.lib.entity;

import com.dormenex.lib.entity.application.ModuleBean;
import com.dormenex.lib.entity.course.CourseBeans;
import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.lib.entity.course.CourseChapterRecordBean;
import com.dormenex.lib.entity.course.CourseDetailBean;
import com.dormenex.lib.entity.course.CourseRecordBean;
import com.dormenex.lib.entity.course.ScoreBean;
import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.lib.entity.message.response.ResponseMessageListBean;
import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.lib.entity.notice.NoticesBean;
import com.dormenex.lib.entity.resource.ResourceCategoriesBean;
import com.dormenex.lib.entity.resource.response.ResponseResourceDetailBean;
import com.dormenex.lib.entity.resource.response.ResponseResourceListBean;
import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.lib.entity.user.TokenBean;
import com.dormenex.lib.entity.user.UserInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.entity.VVoid;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 接口
 */


public interface ApiService {
    //login ================================================================================
    /**
     * 获取登录令牌
     *
     * @param body {"password": "string","username": "string"}
     */
    @POST("gczxfy-service/auth/login")
    @Headers("User-Agent:auth")
    Observable<TokenBean> queryToken(@Body RequestBody body);


    //agenda ================================================================================

    /**
     * 最新的一条考试公告
     */
    @POST("gczxfy-service/front/notice/zxgg")
    Observable<List<NoticeBean>> fetchLatestNotice();

    @FormUrlEncoded
    @POST
    Observable<List<String>> fetchTimelineActionList(@Url String url, @Field("date") String date);

    //timeLine ============================================================================

    @FormUrlEncoded
    @POST
    Observable<List<StudyRecordBean>> fetchStudyRecordList(@Url String url, @Field("date") String date);

    //module ================================================================================

    @POST()
    Observable<List<ModuleBean>> fetchModuleList(@Url String url);

    /**
     * 个人中心--拥有的课程
     *
     * @param body page=1&limit=10
     */
    @POST("gczxfy-service/front/courseRecord/listCourseRecords")
    Observable<CourseBeans> fetchMyCourseList(@Body RequestBody body);


    /**
     * 个人中心--拥有的课程--用户当前总积分
     */
    @GET("gczxfy-service/front/courseRecord/getUserCourseScoreSum")
    Observable<Integer> getUserCourseScoreSum();

    //user ================================================================================

    /**
     * 用户信息
     */
    @POST("gczxfy-service/front/user/listInfo")
    Observable<UserInfo> fetchUserInfo();

    /**
     * 当前用户累计学习时长
     */
    @POST("gczxfy-service/front/user/sumStudyTime")
    Observable<Integer> querySumStudyTime();


    //course-manager ======================================================================

    /**
     * 课程列表
     *
     * @param body {"categoryId": "string","page": 1,"limit": 0}
     */
    @POST("gczxfy-service/front/course/getCourseInfos")
    Observable<CourseBeans> fetchCourseListByCategoryId(@Query("categoryId") String id, @Body RequestBody body);

    /**
     * 课程列表(体系下)
     *
     * @param body {"subject":"string","page": 1,"limit": 0}
     */
    @POST("gczxfy-service/front/subject/getCourseBySubject")
    Observable<CourseBeans> fetchCourseListBySubjectId(@Body RequestBody body);

    /**
     * 体系下的课程数量
     */
    @GET("gczxfy-service/front/subject/countCourses")
    Observable<Integer> queryCourseNumBySubjectId(@Query("id") String id);

    /**
     * 课程详情--获取课程详情
     */
    @GET("gczxfy-service/front/course/getCourseExpandAndChapterById/{courseId}")
    Observable<CourseDetailBean> fetchCourseDetail(@Path("courseId") String id);

    /**
     * 课程详情--评分
     */
    @POST("gczxfy-service/front/score/setScore")
    Observable<VVoid> submitScoreRequest(@Query("courseId") String id, @Query("score") String score);

    /**
     * 课程详情--视频设置
     */
    @POST("gczxfy-service/front/watch/saveCourseRecord")
    Observable<CourseRecordBean> saveCourseProgress(@QueryMap Map<String, Object> map);


    /**
     * 课程详情--视频设置--pic
     */
    @POST("gczxfy-service/front/watch/documentAndPicSet")
    Observable<CourseRecordBean> saveDocumentAndPicRecord(@QueryMap Map<String, Object> map);


    /**
     * 课程详情--视频设置--设置视频播放时间，保存视频进度
     */
    @POST("gczxfy-service/front/watch/savePeriodRecord")
    Observable<CourseChapterRecordBean> saveChapterSectionProgress(@QueryMap Map<String, Object> map);


    /**
     * 根据课程Id获取课程积分
     */
    @POST("gczxfy-service/front/score/getCourseScore")
    Observable<ScoreBean> queryScoreByCourseId(@Query("userId") String usrId, @Query("courseId") String courseId);

    /**
     * 获取课程推荐列表
     *
     * @param body {"categoryId": "string","name": "string","teacher": "string"}
     * @return <List<Course>>
     */
    @POST("gczxfy-service/front/course/getCourseInfosByRecommend")
    Observable<CourseBeans> fetchCourseRecommendList(@Body RequestBody body);

    /**
     * 查询我的收藏列表
     *
     * @param body {"categoryId": "string","name": "string","teacher": "string"}
     * @return <List<Course>>
     */
    @POST("gczxfy-service/front/course/getCourseInfosByMeCollection")
    Observable<CourseBeans> fetchFavoriteList(@Body RequestBody body);

    /**
     * 收藏接口
     *
     * @param id 课程id
     * @return 不为null则表示收藏/取消收藏成功
     */
    @FormUrlEncoded
    @POST("gczxfy-service/front/course/setCollection")
    Observable<VVoid> addFavorite(@Field("courseId") String id);

    /**
     * 取消收藏接口
     *
     * @param id 课程id
     * @return 不为null则表示收藏/取消收藏成功
     */
    @FormUrlEncoded
    @POST("gczxfy-service/front/course/cancelCollection")
    Observable<VVoid> removeFavorite(@Field("courseId") String id);

    /**
     * 修改密码
     *
     * @param body oldPwd=test&newPwd=test
     * @return 不为null则表示修改/取消修改成功
     */
    @POST("gczxfy-service/front/user/updatePwd")
    Observable<VVoid> modifyPwd(@Body RequestBody body);


    /**
     * 绑定手机
     *
     * @param phone
     * @return 不为null则表示修改/取消修改成功
     */
    @POST("gczxfy-service/front/user/updateTel")
    Observable<VVoid> modifyPhone(@Query("phone") String phone);

    /**
     * 绑定手机
     *
     * @param body {"phone":"string"}
     * @return 不为null则表示成功  <code>{"message":"绑定成功","success":true}</code>
     */
    @POST("gczxfy-service/front/user/updateTel")
    Observable<VVoid> modifyPhone(@Body RequestBody body);


    /**
     * 获取课程体系数据
     *
     * @return <List<Subject>>
     */
    @POST("gczxfy-service/front/subject/appsubject")
    Observable<List<SubjectBean>> fetchSubjectList();

    //notice =================================================================================

    /**
     * 消息中心，最新公告
     */
    @POST("gczxfy-service/front/notice/listAllNotice")
    Observable<NoticesBean> fetchNoticeList(@Body RequestBody body);

    /**
     * 系统消息--未读消息已读
     */
    @POST("gczxfy-service/front/notice/noticeRead")
    Observable<Integer> queryNoticeViewNum(@Body RequestBody body);


    //category ================================================================================

    /**
     * App 获取课程体系树结构
     */
    @POST("gczxfy-service/front/category/listCategoryAll")
    Observable<List<CourseCategoriesBean>> fetchCourseCategoryList();


    /**
     * App 查询下一级课程类别
     */
    @FormUrlEncoded
    @POST("gczxfy-service/front/category/list")
    Observable<List<CourseCategoryBean>> fetchCourseCategoryListById(@Field("parentId") String id);

    //base ==================================================================================

    @POST
    Observable<ResponseMessageListBean> fetchMessageList(@Url String url, @Body RequestBody body);

    @FormUrlEncoded
    @POST()
    Observable<MessageBean> fetchMessageDetailById(@Url String url, @Field("id") String id);

    /**
     * Has no body, field or query parameters, so Retrofit sends the POST with an empty body, and
     * the converter must turn the reply into an Integer count. fetchModuleList uses the same
     * body-less POST form with only a URL.
     */
    @POST()
    Observable<Integer> queryUnReadMsgNum(@Url String url);
    //other =================================================================================

    /**
     * 资源列表
     */
    @POST()
    Observable<ResponseResourceListBean> fetchResourceList(@Url String url, @Body RequestBody body);


    /**
     * 资源列表(根据类别查询)
     */
    @POST()
    Observable<ResponseResourceListBean> fetchResourceListByCategoryId(@Url String url, @Body RequestBody body);


    /**
     * Sends type as a form field to a caller-supplied URL; the accepted values are decided by the
     * server and are not checked here. The two resource-list calls above carry their filters in a
     * caller-built RequestBody instead.
     */
    @FormUrlEncoded
    @POST()
    Observable<List<ResourceCategoriesBean>> fetchResourceCategories(@Url String url, @Field("type") String type);


    /**
     * 查询资源详情
     */
    @GET()
    Observable<ResponseResourceDetailBean> queryResourceDetail(@Url String url);


    /**
     * 上传头像
     */
    @Multipart
    @POST("gczxfy-service/front/user/updateAvatar")
    Observable<VVoid> uploadAvatar(@Part("fileName") RequestBody body1, @Part MultipartBody.Part part);


    /**
     * 更新头像
     */
    @FormUrlEncoded
    @POST("gczxfy-service/front/user/updateAvatar")
    Observable<VVoid> updateAvatar(@Field("file") String fileId);

    /***
     * 分数评分
     */
    @FormUrlEncoded
    @POST()
    Observable<VVoid> submitResourceScore(@Url String url, @Field("id") String id, @Field("score") int score);

}
