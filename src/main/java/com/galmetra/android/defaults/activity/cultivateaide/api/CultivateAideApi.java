package com.galmetra.android.defaults.activity.cultivateaide.api;

import com.galmetra.android.defaults.activity.app.mapper.ExamRs;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.AnswerInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassScheduleInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateDataInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.EmsBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeDetailsInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.PlanInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.SaveRsBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherReplyBean;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.HomeCountInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformDetailInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformInfto;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.MyClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.QuestionnaireInfo;
import com.galmetra.android.defaults.activity.cultivateaide.report.bean.ReportInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @描述： 培训辅导
 */

public interface CultivateAideApi {

    /**
     * :通知列表
     *
     * @param page
     * @param size
     * @return
     */
    @GET("/th/api/notice/getNoticeList")
    Observable<ResponseBody<List<NoticeInfo>>> getNoticeList(@Query("page") int page,
                                                     @Query("size") int size);

    /**
     * 我得问卷
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("/th/api/class/myQuestAssess")
    Observable<ResponseBody<List<QuestionnaireInfo>>> myQuestAssess(@Query("page") int page,
                                                                            @Query("size") int size,
                                                                            @Query("userId") String userId);

    /**
     * 通知详情
     *
     * @param noticeId
     * @return
     */
    @GET("/th/api/notice/getNoticeDetails")
    Observable<ResponseBody<NoticeDetailsInfo>> getNoticeDetails(@Query("noticeId") String noticeId);

    /**
     * 精神签到
     *
     * @param classId
     * @return
     */
    @GET("/th/api/home/canalSign")
    Observable<ResponseBody> canalSign(@Query("classId") String classId);

    /**
     * 获取班级详情
     *
     * @param classId
     * @return
     */
    @GET("/th/api/class/getClsDetails")
    Observable<ResponseBody<ClassInfo>> getClsDetails(@Query("classId") String classId);

    /**
     * 获取班级动态更新计数
     *
     * @param classId
     * @return
     */
    @GET("/th/api/home/getClsAddDocCount")
    Observable<ResponseBody> getClsAddDocCount(@Query("classDocId") String classId);

    /**
     * 获取我的班级资料
     *
     * @param page
     * @param pageSize
     * @param classId
     * @return
     */
    @GET("/th/api/home/getClsDocList")
    Observable<ResponseBody<List<CultivateDataInfo>>> getClsDocList(@Query("page") int page,
                                                            @Query("size") int pageSize,
                                                            @Query("classId") String classId);


    /**
     * 查询学员开班未完成培训计划列表
     *
     * @param page
     * @param pageSize
     * @param userId
     * @return
     */
    @GET("/th/api/class/getCtsable")
    Observable<ResponseBody<List<PlanInfo>>> getCtsable(@Query("page") int page,
                                                @Query("size") int pageSize,
                                                @Query("type") int type,
                                                @Query("userId") String userId);


    /**
     * 课程表
     *
     * @param userId
     * @return
     */
    @GET("/th/api/course/getCourseList")
    Observable<ResponseBody<List<ClassScheduleInfo>>> getCourseList(@Query("classId") String classId,
                                                            @Query("userId") String userId);

    /**
     * 保存用户信息
     *
     * @param userId
     * @param userName
     * @param organizeId
     * @param organizeName
     * @return
     */
    @GET("/th/api/user/saveUserInfo")
    Observable<ResponseBody> saveUserInfo(@Query("userId") String userId,
                                  @Query("userName") String userName,
                                  @Query("organizeId") String organizeId,
                                  @Query("organizeName") String organizeName);

    /**
     * 我的讨论
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("/th/api/home/getMyDiscuss")
    Observable<ResponseBody<List<DiscussionInfo>>> getMyDiscuss(@Query("page") int page,
                                                        @Query("size") int size,
                                                        @Query("userId") String userId);

    /**
     * 发表班级讨论回复
     *
     * @param userId
     * @param classDisId
     * @param disMsg
     * @return
     */
    @GET("/th/api/dis/saySentence")
    Observable<ResponseBody> saySentence(@Query("userId") String userId,
                                 @Query("classDisId") String classDisId,
                                 @Query("disMsg") String disMsg,
                                 @Query("disMsgTime") String disMsgTime);

    /**
     * 我的班级
     *
     * @param page
     * @param size
     * @param status
     * @param userId
     * @return
     */
    @GET("/th/api/home/getMyClassList")
    Observable<ResponseBody<List<MyClassInfo>>> getMyClassList(@Query("page") int page,
                                                       @Query("size") int size,
                                                       @Query("status") int status,
                                                       @Query("userId") String userId);

    /**
     * 班级讨论
     *
     * @param page
     * @param size
     * @param classId
     * @return
     */
    @GET("/th/api/dis/getDisMessList")
    Observable<ResponseBody<DiscussionBean>> getDisMessList(@Query("page") int page,
                                                  @Query("size") int size,
                                                  @Query("classId") String classId);

    /**
     * 查报到数
     *
     * @param classId
     * @return
     */
    @GET("/th/api/ems/getEmsList")
    Observable<ResponseBody<List<EmsBean>>> getEmsList(@Query("classId") String classId,
                                               @Query("page") String page,
                                               @Query("size") String size);

    /**
     * 我的通知
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("/th/api/class/myNoticeList")
    Observable<ResponseBody<List<InformInfto>>> myNoticeList(@Query("page") int page,
                                                   @Query("size") int size,
                                                   @Query("userId") String userId);

    /**
     * 通知详情
     *
     * @param userId
     * @param classId
     * @param classNoticeId
     * @return
     */
    @GET("/th/api/class/myNoticeDetail")
    Observable<ResponseBody<InformDetailInfo>> myNoticeDetail(@Query("userId") String userId,
                                                      @Query("classId") String classId,
                                                      @Query("classNoticeId") String classNoticeId);

    /**
     * 班级问卷
     *
     * @param classId
     * @return
     */
    @GET("/th/api/class/questAssess")
    Observable<ResponseBody<QuestionnaireBean>> questAssess(@Query("classId") String classId);

    /**
     * 问卷详情
     * @param dwId
     * @return
     */
    @FormUrlEncoded
    @POST("/th/api/class/myQuestEnd")
    Observable<ResponseBody<QuestionnaireBean>> myQuestEnd(@Field("dwId") String dwId);




    /**
     * 班级讨论新回复
     * @param disMsg
     * @param classDisId
     * @param type
     * @return
     */
    @GET("/th/api/dis/giveOrReply")
    Observable<ResponseBody<com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo>> noticeReply(@Query("userId") String userId,
                                                   @Query("disMsg") String disMsg,
                                                   @Query("classDisId") String classDisId,
                                                   @Query("disMsgParentid") String disMsgParentid,
                                                   @Query("type") int type);


    /**
     * 班级讨论新回复点赞
     * @param userId
     * @param disMsgId
     * @param type
     * @return
     */
    @GET("/th/api/dis/giveOrReply")
    Observable<ResponseBody> noticeGive(@Query("userId") String userId,
                                @Query("disMsgId") String disMsgId,
                                @Query("type") int type);

    /**
     * 新查询某个回复下的回复
     * @param disMsgId
     * @return
     */
    @GET("/th/api/dis/selectByParent")
    Observable<ResponseBody<List<com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo>>> selectByParent(@Query("disMsgId") String disMsgId);


    /**
     * 签到
     * @param classStdId
     * @param classId
     * @param classStdEnroll
     * @return
     */
    @GET("/th/api/class/signUp")
    Observable<ResponseBody> signUp(@Query("classStdId") String classStdId,
                            @Query("classId") String classId,
                            @Query("classStdEnroll") String classStdEnroll);


    /**
     * 首页数量查询
     * @param userId
     * @return
     */
    @GET("/th/api/home/getHomeCount")
    Observable<ResponseBody<HomeCountInfo>> getHomeCount(@Query("userId") String userId);


    /**
     * 班级报告获取
     * @return
     */
    @GET("/th/api/class/reportList")
    Observable<ResponseBody<List<ReportInfo>>> reportList(@Query("userId") String userId);


    /**
     * 查询我的课堂
     * @param page
     * @param size
     * @param classId
     * @return
     */
    @GET("/th/api/class/queryCoursesList")
    Observable<ResponseBody<List<CultivateClassInfo>>> queryCoursesList(@Query("page") int page,
                                                                @Query("size") int size,
                                                                @Query("classId") String classId);

    /**
     * 答案提交
     * @param list
     * @return
     */
    @POST("/th/api/class/answerSubmit")
    Observable<ResponseBody> answerSubmit(@Body List<AnswerInfo> list);

    /**
     * 考试成绩查询
     * @param examId
     * @param classStdId
     * @param classId
     * @return
     */
    @GET("/th/api/class/selectRs")
    Observable<ResponseBody<ExamRs>> queryRs(@Query("classId") String classId,
                                     @Query("classStdId") String classStdId,
                                     @Query("examId") String examId);

    /**
     * 点分报告
     *@param classStdId
     * @param classId
     * @return
     */
    @GET("/th/api/class/clkReport")
    Observable<ResponseBody<String>> clkReport(@Query("classStdId") String  classStdId,
                                    @Query("classId") String classId);

    /**
     * 插入新老师讨论
     * @param teacherReplyBean
     * @return
     */
    @POST("/th/api/stdTeacherMessage/insertStdTeacherMessage")
    Observable<ResponseBody<TeacherReplyBean>> insertStdTeacherMessage(@Body TeacherReplyBean teacherReplyBean);

    /**
     * 获取老师留言第一个老师Id
     * @param classTechId
     * @param classId
     * @param classStdId
     * @param queryRole
     * @return
     */
    @GET("/th/api/stdTeacherMessage/loadStdTeacherMessage")
    Observable<ResponseBody<List<TeacherReplyBean>>> loadStdTeacherMessage(@Query("classTechId") String classTechId,
                                                                 @Query("classId") String classId,
                                                                   @Query("classStdId") String classStdId,
                                                                 @Query("queryRole") String queryRole);

    /**
     * 获取老师列表
     * @param classId
     * @return
     */
    @GET("/th/api/stdTeacherMessage/classUserList")
    Observable<ResponseBody<List<TeacherBean>>> classUserList(@Query("classId") String classId);

    /**
     * 保存成绩
     * @param saveRsBean
     * @return
     */
    @POST("/th/api/class/saveRs")
    Observable<ResponseBody> saveRs(@Body SaveRsBean saveRsBean);
}
