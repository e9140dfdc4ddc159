/*
 * Declares the exercise and exam endpoints used by ExerciseRequest. Most methods take the endpoint
 * through an @Url argument, which ExerciseRequest builds by appending a fixed path to a base URL,
 * so the paths live in that class. Form-encoded methods send their ids as body fields.
 * submitAnswer, deleteMockTestRecord and AddFavorite pass values as query parameters, and
 * submitAnswer and submitExamPaper carry JSON bodies. Each call returns an Observable that
 * ExerciseRequest either hands back directly or converts into question beans.
 */
package com.dormenex.lib.entity;

import com.dormenex.lib.entity.exam.ExamBean;
import com.dormenex.lib.entity.exam.response.ResponseExamDetailBean;
import com.dormenex.lib.entity.exercise.ExerciseMockTestBean;
import com.dormenex.lib.entity.exercise.ExerciseMockTestRecordBean;
import com.dormenex.lib.entity.exercise.ExerciseTypeBean;
import com.dormenex.lib.entity.exercise.response.ResponsePracticeBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.entity.VVoid;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 习题模块
 */

public interface ExerciseService {

    /**
     * 获取考试题目
     * examId     String    考试ID
     */
    @FormUrlEncoded
    @POST()
    Observable<ResponseExamDetailBean> fetchQuestionList4Exam(@Url String url, @Field("examId") String examId);

    /**
     * @param examUserId 考试题目ID
     * @return ResponseExamDetailBean
     */
    @FormUrlEncoded
    @POST()
    Observable<ResponseExamDetailBean> fetchQuestionList4ExamResult(@Url String url, @Field("examUserId") String examUserId);


    /**
     * params（categoryId-习题类别）
     */
    @FormUrlEncoded
    @POST()
    Observable<List<ResponsePracticeBean>> fetchAllExerciseListByCategoryId(@Url String url, @Field("categoryId") String categoryId);

    /**
     * categoryId	String	题目类型id
     * isError	是否错题
     * typeId	题目类型
     */
    @FormUrlEncoded
    @POST()
    Observable<List<ResponsePracticeBean>> fetchExerciseListByCategoryIdAndExerciseType(@Url String url, @Field("categoryId") String categoryId, @Field("isError") boolean isError, @Field("typeId") int exerciseType);

    /**
     * Has no parameters besides the URL, so it is not form-encoded, and Retrofit posts an empty
     * body to the path ExerciseRequest picks for completed exams.
     */
    @POST()
    Observable<List<ExamBean>> fetchCompletedExamList(@Url String url);

    /**
     * Sends categoryId as a form field and decodes a single mock test description.
     */
    @FormUrlEncoded
    @POST()
    Observable<ExerciseMockTestBean> queryMockTestDetail(@Url String url, @Field("categoryId") String categoryId);

    /**
     * Has the same body-less shape as fetchCompletedExamList; only the URL from ExerciseRequest
     * tells completed from uncompleted exams.
     */
    @POST()
    Observable<List<ExamBean>> fetchUnCompleteExamList(@Url String url);


    /**
     * 提交答案
     */
    @POST()
    Observable<VVoid> submitAnswer(@Url String url, @Query("isError") boolean isError, @Query("preTestQuestionId") String preTestQuestionId, @Body RequestBody body);

    /**
     * 收藏/取消收藏
     */
    @POST()
    Observable<VVoid> AddFavorite(@Query("categoryId") String categoryId, @Query("isCollection") String isCollection,
                          @Query("isFull") String isFull, @Query("testQuestionId") String testQuestionId);

    /**
     * 从错题集移除
     */
    @FormUrlEncoded
    @POST()
    Observable<VVoid> removeErrorQuestionById(@Url String url, @Field("categoryId") String categoryId, @Field("testQuestionId") String testQuestionId);

    /**
     * 提交考试答案
     */
    @POST()
    Observable<VVoid> submitExamPaper(@Url String url, @Body RequestBody body);


    /**
     * 错题库种类列表
     */
    @FormUrlEncoded
    @POST()
    Observable<List<ExerciseTypeBean>> fetchErrorExerciseTypeList(@Url String url, @Field("categoryId") String categoryId);


    /**
     * Matches fetchErrorExerciseTypeList field for field; ExerciseRequest points it at the
     * testTypeList path instead of testTypeListError.
     */
    @FormUrlEncoded
    @POST()
    Observable<List<ExerciseTypeBean>> fetchSpecialExerciseTypeList(@Url String url, @Field("categoryId") String categoryId);

    /**
     * Sends examId as a form field and decodes the stored mock test records for that exam as a
     * list.
     */
    @FormUrlEncoded
    @POST()
    Observable<List<ExerciseMockTestRecordBean>> fetchMockTestHistoryList(@Url String url, @Field("examId") String examId);

    /**
     * 删除模拟考试记录
     */
    @POST()
    Observable<VVoid> deleteMockTestRecord(@Url String url, @Query("id") String id);

}
