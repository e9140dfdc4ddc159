/*
 * Declares the server calls for exercise categories, exam items, favourites, wrong answers,
 * results, rankings and points as a Retrofit interface. Every method issues one GET request and
 * returns an RxJava Observable of the parsed response body. Reads and writes alike use GET, so
 * every argument ends up in the URL query string, including collections passed through @QueryMap.
 * Most calls are keyed by a category id, and exercise, item and library ids and paging values are
 * all passed as strings. Nothing is sent until a caller subscribes to the returned Observable, and
 * request failures reach the subscriber's error callback.
 */
package com.galmetra.android.defaults.activity.race.api;

import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseExam;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.domain.SpecialExercise;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RaceService {
	
	/**
	 * 获取练习及活动分类
	 */
	@GET("v1/mobile_idx/mobileindex/getCategoryById.html")
	Observable<ExerciseCategory> getCategoryById(@Query("exerciseId") String exerciseId);
	
	/**
	 * 获取专项练习
	 */
	@GET("v1/mobile_idx/mobileindex/getSpecialExerciseByCategoryId.html")
	Observable<SpecialExercise> getSpecialExerciseByCategoryId(@Query("categoryId") String categoryId);

	/**
	 * 获取基础练习题
	 */
	@GET("v1/mobile_idx/mobileindex/getExamItemByCategoryId.html")
	Observable<ExerciseExam> getExamItemByCategoryId(@Query("categoryId") String categoryId);
	/**
	 * 获取基础练习题
	 */
	@GET("v1/mobile_idx/mobileindex/getExamItemByCategoryIdForStart.html")
	Observable<ExerciseExam> getExamItemByCategoryIdForStart(@Query("categoryId") String categoryId,@Query("type") String type);
	/**
	 * 获取专项练习题
	 */
	@GET("v1/mobile_idx/mobileindex/getExerciseEsoterica.html")
	Observable<ExerciseCategory> getExerciseEsoterica(@Query("categoryId") String categoryId,@Query("search") String search);

	/**
	 * 按id获取练习
	 */
	@GET("v1/mobile_idx/mobileindex/listExerciseById.html")
	Observable<ExerciseProject> listExerciseById(@Query("id") String id);
	
	/**
	 * 获取练习大纲
	 */
	@GET("v1/mobile_idx/mobileindex/listExerciseBySearch.html")
	Observable<List<ExerciseProject>> listExerciseBySearch(@Query("search") String search);
	
	/**
	 * 获取最新考试信息
	 */
	@GET("v1/mobile_idx/mobileindex/getExamByCategoryId.html")
	Observable<ExamInfo> getExamByCategoryId(@Query("categoryId") String categoryId);
	
	/**
	 * 顺序练习
	 */
	@GET("v1/mobile_idx/mobileindex/getAllExamItemByCategoryId.html")
	Observable<List<ExamItem>> getAllExamItemByCategoryId(@Query("categoryId") String categoryId,@Query("pageNo") String pageNo,@Query("pageSize") String pageSize);

	/**
	 * 随机练习
	 */
	@GET("v1/mobile_idx/mobileindex/getExamItemByCategoryIdAndType.html")
	Observable<List<ExamItem>> getExamItemByCategoryIdAndType(@Query("categoryId") String categoryId,@Query("pageNo") String pageNo,@Query("pageSize") String pageSize,@Query("type") String type);

	/**
	 * 按库顺序，一题一页，整理错题
	 */
	@GET("v1/mobile_idx/mobileindex/getAllExamItemByCategoryIdAndBaseId.html")
	Observable<List<ExamItem>> getAllExamItemByCategoryIdAndBaseId(@Query("categoryId") String categoryId,@QueryMap Map<String, List<String>> params, @Query("pageNo") String pageNo,@Query("pageSize") String pageSize);
	
	/**
	 * 保存收藏题目
	 */
	@GET("v1/mobile_idx/mobileindex/collectionExerciseAndLastExercise.html")
	Observable<String> collectionExerciseAndLastExercise(@Query("lastExercise") String lastExercise,@QueryMap Map<String, List<ExerciseProject>> exerciseList);
	
	/**
	 * 取消收藏题目
	 */
	@GET("v1/mobile_idx/mobileindex/deleteCollection.html")
	Observable<Void> deleteCollection(@Query("categoryId") String categoryId,@Query("itemId") String itemId,@Query("type") String type);
	
	/**
	 * 显示收藏的题目
	 */
	@GET("v1/mobile_idx/mobileindex/getCollectionList.html")
	Observable<ExerciseExam> getCollectionList(@Query("categoryId") String categoryId);

	/**
	 * 获取错题
	 */
	@GET("v1/mobile_idx/mobileindex/getErrorExerciseByCaregoryId.html")
	Observable<SpecialExercise> getErrorExerciseByCaregoryId(@Query("categoryId") String categoryId);
	
	/**
	 * 保存错题
	 */
	@GET("v1/mobile_idx/mobileindex/saveExerciseErrorList.html")
	Observable<Void> saveExerciseErrorList(@QueryMap Map<String, List<String>> errorItemId,
	                                          @Query("exerciseId") String exerciseId,
	                                          @Query("categoryId") String categoryId,
	                                          @Query("type") String type);
	
	/**
	 * 删除错题
	 */
	@GET("v1/mobile_idx/mobileindex/deleteExerciseErrorList.html")
	Observable<Void> deleteExerciseErrorList(@Query("itemId") String itemId,@Query("categoryId") String categoryId);
	
	/**
	 * 查询最佳成绩
	 */
	@GET("v1/mobile_idx/mobileindex/getExamResultByCategoryId.html")
	Observable<List<ExamResult>> getExamResultByCategoryId(@Query("categoryId") String categoryId);
	
	/**
	 * 查询考试排名
	 */
	@GET("v1/mobile_idx/mobileindex/getExamRank.html")
	Observable<UserExamRank> getExamRank(@Query("categoryById") String categoryById);
	/**
	 * 获取考试答题记录
	 */
	@GET("v1/ems/exam/getExamAnswerHistory.html")
	Observable<List<ExamPaperItemRel>> getExamAnswerHistory(@Query("examId") String examId,@Query("resultId")String resultId);
	/**
	 * 保存考试题目和用户的关系
	 */
	@GET("v1/mobile_idx/mobileindex/saveExamItemAndUserRel.html")
	Observable<Void> saveExamItemAndUserRel(@QueryMap Map<String,List<ExamItem>> list,@Query("thisCount") String thisCount,@Query("current") String current,
	                                        @Query("source") String source,@Query("categoryId") String categoryId,@Query("exerciseId") String exerciseId);
	
	/**
	 * 清除专项练习结果及详情
	 */
	@GET("v1/mobile_idx/mobileindex/deleteResultDetailByCategoryId.html")
	Observable<Void>  deleteResultDetailByCategoryId(@Query("categoryId") String categoryId,@Query("type") String type);
	
	/**
	 * 保存积分
	 */
	@GET("v1/mobile_idx/mobileindex/setExerciseIntegralByRuleName.html")
	Observable<String>  setExerciseIntegralByRuleName(@Query("categoryId") String categoryId,@Query("ruleName") String ruleName);
	
	/**
	 * 获取基础数据信息
	 */
	@GET("v1/mobile_idx/mobileindex/getBaseInfoByCategoryId.html")
	Observable<ExerciseBaseInfo> getBaseInfoByCategoryId(@Query("categoryId") String categoryId,@Query("version") String version);
	
	/**
	 * 获取题目信息
	 */
	@GET("v1/mobile_idx/mobileindex/getItemInfoByCategoryId.html")
	Observable<ExerciseBaseInfo> getItemInfoByCategoryId(@Query("categoryId") String categoryId,@Query("type") String type);
	
	/**
	 * 按版本检查更新
	 */
	@GET("v1/mobile_idx/mobileindex/checkUpdateByVersion.html")
	Observable<ExerciseBaseInfo> checkUpdateByVersion(@Query("categoryId") String categoryId,@Query("newVersion") String newVersion, @Query("oldVersion") String oldVersion);
}
