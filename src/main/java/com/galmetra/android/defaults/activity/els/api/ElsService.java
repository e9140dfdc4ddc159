/*
 * Declares the Retrofit endpoints for courses, categories, topics, comments, coins and study
 * records. Each method issues an HTTP GET on a relative path and sends every argument as a query
 * parameter; syncForApp also sends each entry of its map. No method sends a request body. Methods
 * that return Call run only when the caller invokes execute or enqueue. Methods that return
 * rx.Observable start a request on each subscription and need an RxJava 1 call adapter registered
 * on the Retrofit instance, whose converter decodes the responses into the listed result types.
 */
package com.galmetra.android.defaults.activity.els.api;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.domain.ElsMobileCourseSyncResult;
import com.galmetra.android.defaults.activity.els.domain.ElsNewVideoInfo;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.activity.els.domain.QueryCondition;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit resolves each path against the base URL; a path with no leading slash is appended to
 * the base URL's own path. The instance's string converter turns non-string arguments such as
 * Page, QueryCondition or AddCoinAmount into text; by default it calls toString(). An Iterable
 * argument adds one parameter per non-null element, and a null argument drops its parameter
 * altogether. Primitive long and boolean arguments are always sent. loadHotRankCourseList and
 * loadHotCourse hit the same path and differ only in their return type. getStreamUrl alone uses a
 * path outside v1 and wraps its result in BaseResponse.
 */
public interface ElsService {

	/**
	 * 获取最热课程 new
	 * 
	 * @param processType
	 * @return
	 */
	@GET("v1/lcms/courseinfo/loadHotRankCourseList.html")
	Call<List<ElsCourseInfo>> loadHotRankCourseList(@Query("processType") String processType);
	/**
	 * 获取最热课程
	 *
	 * @param processType
	 * @return
	 */
	@GET("v1/lcms/courseinfo/loadHotRankCourseList.html")
	Observable<List<ElsCourseInfo>> loadHotCourse(@Query("processType") String processType);

	/**
	 * 获取优秀课程 new
	 * @return
	 */
	@GET("v1/lcms/courseinfo/listExcellentCourse.html")
	Call<Page<ElsCourseInfo>> listExcellentCourse(@Query("openPage") Page<ElsCourseInfo> openPage);

	/**
	 * 获取可选课程列表
	 *
	 * @param openPage
	 * @return
	 */
	@GET("v1/lcms/courseinfo/listMyCanSelectCourse.html")
	Call<Page<ElsCourseInfo>> listMyCanSelectCourse(@Query("openPage") Page<ElsCourseInfo> openPage,
			@Query("queryCondition") QueryCondition queryCondition,
			@Query("keywords") String keywords);

	/**
	 * 同步课程
	 *
	 * @param clientCourses
	 * @return
	 */
	@GET("v1/lcms/courseinfo/syncCourseV2.html")
	Observable<ElsMobileCourseSyncResult> syncCourseV2(@Query("clientCourses") List<ElsCourseInfo> clientCourses);

	/**
	 * 添加积分
	 *
	 * @param addCoinAmount
	 * @return
	 */
	@GET("v1/imall/accountcoin/updateCoinAmount.html")
	Observable<Boolean> updateCoinAmount(@Query("coinLog") AddCoinAmount addCoinAmount);

	/**
	 * 收藏课程
	 *
	 * @param courseId
	 * @param handleType
	 * @return
	 */
	@GET("v1/lcms/courseinfo/collectionOrCancelCourse.html")
	Observable<Boolean> collectionOrCancelCourse(@Query("courseId") String courseId,
			@Query("handleType") String handleType);

	/**
	 * 分享课程
	 *
	 * @param courseId
	 * @param shareContent
	 * @param clientType
	 * @return
	 */
	@GET("v1/lcms/courseinfo/shareCourseToWb.html")
	Observable<Boolean> shareCourseToWb(@Query("courseId") String courseId,
			@Query("shareContent") String shareContent,
			@Query("clientType") String clientType);

	/**
	 * 获取课程信息(手机发布的无视发布范围)
	 *
	 * @param courseId
	 * @return
	 */
	@GET("v1/lcms/courseinfo/getCourseByIdForApp.html")
	Observable<ElsCourseInfo> getCourseByIdForApp(@Query("courseId") String courseId);

	/**
	 * 获取课程信息
	 *
	 * @param courseId
	 * @return
	 */
	@GET("v1/lcms/courseinfo/getCourseById.html")
	Observable<ElsCourseInfo> getCourseById(@Query("courseId") String courseId);

	/**
	 * 检查用户能否加载课程
	 *
	 * @param alreadyChoose
	 * @param courseId
	 * @return
	 */
	@GET("v1/lcms/courseinfo/checkUserCanLoadCourse.html")
	Observable<ElsCourseVerification> checkUserCanLoadCourse(@Query("alreadyChoose") boolean alreadyChoose,
			@Query("courseId") String courseId);

	/**
	 * 获取课程类别
	 *
	 * @return
	 */
	@GET("v1/lcms/category/getCourseCategory.html")
	Observable<ElsCategory> getCourseCategory();

	/**
	 * 根据名字获取课程类别
	 *
	 * @param categoryName
	 * @return
	 */
	@GET("v1/lcms/category/getCourseCategoryByName.html")
	Observable<List<ElsCategory>> getCourseCategoryByName(@Query("categoryName") String categoryName);

	/**
	 * 点击申请课程
	 *
	 * @param courseId
	 * @param timeLimit
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	@GET("v1/lcms/courseinfo/applyCourse.html")
	Observable<Void> applyCourse(@Query("courseId") String courseId,
			@Query("timeLimit") String timeLimit, @Query("startDate") long startDate,
			@Query("endDate") long endDate);

	/**
	 * 点击学习课程
	 *
	 * @param courseId
	 * @return
	 */
	@GET("v1/lcms/courseinfo/selectCourse.html")
	Observable<OpenPhoneCourseStudyRecord> selectCourse(@Query("courseId") String courseId,
			@Query("startTime") long startTime, @Query("endTime") long endTime);

	/**
	 * 删除已选课程
	 *
	 * @param courseId
	 * @return
	 */
	@GET("v1/lcms/courseinfo/removeSelectedCourse.html")
	Observable<Boolean> removeSelectedCourse(@Query("courseId") String courseId);

	/**
	 * 实时推荐课程
	 *
	 * @return
	 */
	@GET("v1/mobile_idx/mobileindex/listLatestCourse.html")
	Observable<List<LatestCourseInfo>> listLatestCourse(@Query("number") Integer number);

	/**
	 * 最新专题
	 *
	 * @return
	 */
	@GET("v1/mobile_idx/mobileindex/listLatestSubject.html")
	Observable<List<CourseSubjectInfo>> listLatestSubject(@Query("number") Integer number);

	/**
	 * 获取课程SCO资源列表
	 *
	 * @param courseId
	 * @return
	 */
	@GET("v1/lcms/courseinfo/getCourseScoList.html")
	Observable<List<ElsScoInfo>> getCourseScoList(@Query("courseId") String courseId);

	/**
	 * 更新课程状态或者获取最新（新）
	 * 
	 * @param map
	 * @param singleSync
	 * @param needScoInfo
	 * @param allSync
	 * @return
	 */
	@GET("v1/els/phonecoursestudyrecord/syncForApp.html")
	Observable<List<ElsCourseStudyRecord>> syncForApp(@QueryMap Map<String, List<ElsCourseStudyRecord>> map,
			@Query("singleSync") Boolean singleSync,
			@Query("needScoInfo") Boolean needScoInfo,
			@Query("allSync") Boolean allSync);

	/**
	 * 获取云盘流地址
	 */
	@GET("system/api/Media/queryStreamUrlByCourseId")
	Observable<BaseResponse<ElsNewVideoInfo>> getStreamUrl(@Query("courseId") String courseId);

	/**
	 * 获取评论列表
	 *
	 * @param openPage
	 * @return
	 */
	@GET("v1/dsc/discuss/loadDiscuss.html")
	Call<Page<ElsCourseCommentReply>> loadDiscuss(@Query("page") Page<ElsCourseCommentReply> openPage,
												  @Query("courseId") String courseId);


}
