/*
 * Declares the remote calls for exercise projects, their question banks, wrong-answer and
 * collection lists, rankings and exam results as a Retrofit interface in which each method returns
 * an RxJava Observable. A Retrofit instance supplies the implementation. It joins each relative
 * path to its base URL and turns every argument into a query parameter. With the RxJava call
 * adapter, the request is sent only when the Observable is subscribed to. Every call is a GET, so
 * even the save, delete and update operations carry all their data in the query string. Replies
 * are turned into the declared domain types by the converter registered on that Retrofit instance.
 */
package com.galmetra.android.defaults.race.api;

import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.domain.ExerciseExam;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.domain.SpecialExercise;
import com.galmetra.android.defaults.race.domain.UserExamRank;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RaceService {

    /**
     * 首选方法
     * 根据作业项目获取项目基础信息
     * @param categoryId 必填，作业项目id
     * @param version 非必填，版本号
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getBaseInfoByCategoryId.html")
    Observable<ExerciseBaseInfo> getBaseInfoByCategoryId(@Query("categoryId") String categoryId, @Query("version") String version);

    /**
     * 首选方法
     * 根据作业项目获取作业项目信息
     * @param categoryId 必填，作业项目id
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getCategoryById.html")
    Observable<ExerciseCategory> getCategoryById(@Query("exerciseId") String categoryId);


    /**
     * 首选方法
     * 根据作业项目和type类型获取题库信息
     * @param categoryId 必填，作业项目id
     * @param type 必填，题库分类类型:all全部，error错题，collection收藏，practice练习（封装请求时注意，也要封装和判断type）
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getExamItemByCategoryIdForStart.html")
    Observable<ExerciseExam> getExamItemByCategoryIdForStart(@Query("categoryId") String categoryId, @Query("type") String type);


    /**
     *
     * 根据作业项目和一级类型保存题目
     * @param saveExamItemArray
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/saveExamItemAndUserRel.html")
    Observable<Void> saveExamItemAndUserRel(@QueryMap Map<String, List<ExamItem>> saveExamItemArray, @Query("thisCount") String thisCount, @Query("current") String current, @Query("source") String type, @Query("categoryId") String categoryId, @Query("exerciseId") String exerciseId);



    /**
     * 首选方法
     * 根据用户id和作业项目获取已做题目id集合
     * @param categoryId 必填，作业项目id
     * @param itemIdCollection 必填，题库id集合
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getAllExamItemByCategoryIdAndBaseId.html")
    Observable<List<ExamItem>> getAllExamItemByCategoryIdAndBaseId(@Query("categoryId")  String categoryId, @QueryMap Map<String, List<String>> itemIdCollection, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * 首选方法
     * 获取所有指定作业项目id的题目
     * @param categoryId 必填，作业项目id
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getAllExamItemByCategoryId.html")
    Observable<List<ExamItem>> getAllExamItemByCategoryId(@Query("categoryId")  String categoryId,  @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * 首选方法
     * 获取所有指定作业项目id的题目的id
     * @param categoryId 必填，作业项目id
     * @param type 必填，获取类型：all全部，error错题，collection收藏，practice练习
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getExamItemByCategoryIdAndType.html")
    Observable<List<ExamItem>> getExamItemByCategoryIdAndType(@Query("categoryId") String categoryId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize, @Query("type") String type);

    /**
     *
     * 按题库一级分类id查询该用户的考试结果中的试卷
     * @param categoryId
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getExamResultByCategoryId.html")
    Observable<List<ExamResult>> getExamResultByCategoryId(@Query("categoryId") String categoryId);

    /**
     *
     * 批量删除考试结果中的试卷和试题
     * @param categoryId 必填，作业项目id
     * @param type 必填，题库类型，枚举项：EXERCISE("exercise","作业项目题库")；EXAM("exam","考试中心题库")；ACTIVITY("activity","活动题库")
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/deleteResultDetailByCategoryId.html")
    Observable<Void> deleteResultDetailByCategoryId(@Query("categoryId") String categoryId, @Query("type") String type);

    /**
     *
     * 提交错误项的收藏、笔记等信息，保存到exerciseErrorUserRel表并向exercise_result_detail更新收藏相关信息
     * @param exerciseItemErrorUserRelCollection exerciseItemErrorUserRelCollection
     * @param categoryId 必填，作业项目id第一个试题的itemId
     * @param type
     */
    @GET("v1/mobile_idx/mobileindex/saveExerciseErrorList.html")
    Observable<Void> saveExerciseErrorList(@QueryMap Map<String, List<String>> exerciseItemErrorUserRelCollection, @Query("exerciseId") String itemId, @Query("categoryId") String categoryId, @Query("type") String type);

    /**
     *
     * @param itemId
     * @param categoryId
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/deleteExerciseErrorList.html")
    Observable<Void> deleteExerciseErrorList(@Query("itemId") String itemId, @Query("categoryId") String categoryId);

    /**
     *
     * 获取该用户所有作业科目的得分情况
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getExamRank.html")
    Observable<UserExamRank> getExamRank(@Query("categoryById") String categoryId);

    /**
     *
     * 修改题目收藏笔记信息
     * @param categoryId
     * @param itemId
     * @param type
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/deleteCollection.html")
    Observable<Void> deleteCollection(@Query("categoryId") String categoryId, @Query("itemId") String itemId, @Query("type") String type);

    /**
     *
     * @param search
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/listExerciseBySearch.html")
    Observable<List<ExerciseProject>> listExerciseBySearch(@Query("search") String search);

    /**
     * Fetches a single exercise project by its id, whereas listExerciseBySearch above returns a
     * list for a search string. The id is the only query parameter, so a null id sends the request
     * with no parameters at all. On success the Observable emits one ExerciseProject. HTTP errors
     * and conversion errors arrive through onError and are not thrown at the call site.
     */
    @GET("v1/mobile_idx/mobileindex/listExerciseById.html")
    Observable<ExerciseProject> listExerciseById(@Query("id") String id);

    /**
     * Sends the newer and the older version for one category and gets back an ExerciseBaseInfo.
     * This is the same type that getBaseInfoByCategoryId and getItemInfoByCategoryId return, so
     * callers can handle the reply like a fresh base-info fetch. The three values go out as
     * categoryId, newVersion and oldVersion, and any of them left null is omitted from the query.
     * Like every method here, nothing is requested until a subscriber attaches, and a non-success
     * response is delivered through onError.
     */
    @GET("v1/mobile_idx/mobileindex/checkUpdateByVersion.html")
    Observable<ExerciseBaseInfo> checkUpdateByVersion(@Query("categoryId") String categoryId, @Query("newVersion") String newVersion, @Query("oldVersion") String oldVersion);

    /**
     *
     * 获取考试结果集合
     * @param categoryId
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getExamItemByCategoryId.html")
    Observable<ExerciseExam> getExamItemByCategoryId(@Query("categoryId") String categoryId);

    /**
     *
     * @param categoryId
     * @param search
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getExerciseEsoterica.html")
    Observable<ExerciseCategory> getExerciseEsoterica(@Query("categoryId") String categoryId, @Query("search") String search);



    /**
     *
     * @param categoryId
     * @param ruleName
     */
    @GET("v1/mobile_idx/mobileindex/setExerciseIntegralByRuleName.html")
    Observable<String> setExerciseIntegralByRuleName(@Query("categoryId") String categoryId, @Query("ruleName") String ruleName);

     /**
     *
     * @param categoryId
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getCollectionList.html")
    Observable<ExerciseExam> getCollectionList(@Query("categoryId") String categoryId);


    /**
     *
     * @param categoryId
     * @return
     */
    @GET("v1/mobile_idx/mobileindex/getExamByCategoryId.html")
    Observable<ExamInfo> getExamByCategoryId(@Query("categoryId") String categoryId);


    /**
     *
     * @param categoryId
     */
    @GET("v1/mobile_idx/mobileindex/getItemInfoByCategoryId.html")
    Observable<ExerciseBaseInfo> getItemInfoByCategoryId(@Query("categoryId") String categoryId, @Query("type") String type);

    /**
     *
     * @param categoryId
     */
    @GET("v1/mobile_idx/mobileindex/getErrorExerciseByCaregoryId.html")
    Observable<SpecialExercise> getErrorExerciseByCaregoryId(@Query("categoryId") String categoryId);

    /**
     *
     * @param categoryId
     */
    @GET("v1/mobile_idx/mobileindex/getSpecialExerciseByCategoryId.html")
    Observable<SpecialExercise> getSpecialExerciseByCategoryId(@Query("categoryId") String categoryId);

    /**
     *
     * @param exerciseInfo lastExercise最后一个做的作业,exerciseItem当前获取的题,exercise当前获取的物品信息'
     */
    @GET("v1/mobile_idx/mobileindex/collectionExerciseAndLastExercise.html")
    Observable<String> collectionExerciseAndLastExercise(@Query("lastExercise") String lastExercise, @QueryMap Map<String, List<ExerciseProject>> exerciseInfo);


    /**
     * 考试结果过分析
     */
    @GET("v1/ems/exam/getExamAnswerHistory.html")
    Observable<List<ExamPaperItemRel>> getExamAnswerHistory(@Query("examId") String examId, @Query("resultId") String resultId);



}
