package com.galmetra.android.defaults.activity.home.api;

import com.galmetra.android.defaults.activity.app.mapper.CloudSetting;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.home.domain.DailySignInfo;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.home.domain.RankList;
import com.galmetra.android.guard.ems.domain.JsonStatus;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * ClassName: HomeService <br>
 * @Description 首页请求服务
 *
 */
public interface HomeService {
	
	/**
	 * 首页推广
	 */
	@GET("v1/tam/tam/loadAppExtension.html")
	Observable<PopularizeInfo> loadAppExtension();

	/**
	 * 云配置
	 */
	@GET("v1/tam/tam/loadNewCloudSetting.html")
	Observable<CloudSetting> loadCloudSetting(@Query("version") String version, @Query("mobileType")  String systemOS);
	
	/**
	 * 入口配置
	 * @param platform 平台标识
	 */
	@GET("v1/tam/tam/listMobileApp.html")
	Observable<List<MobileApp>> listMobileApp(@Query("platform") String platform);

	/**
	 * 本周签到信息
	 */
	@GET("v1/mobile_idx/mobileindex/getWeekSignInfoByUserId.html")
	Observable<List<DailySignInfo>> getWeekSignInfoByUserId(@Query("userId") String userId);


	/**
	 * This is a GET request even though it records a sign-in. userId is sent as a query parameter,
	 * and the reply is read as a single DailySignInfo rather than the weekly list.
	 */
	@GET("v1/mobile_idx/mobileindex/saveSign.html")
	Observable<DailySignInfo> saveSign(@Query("userId") String userId);
/**
	 * 查看该微评估人员及相关权限
	 * @param surveyId 微评估Id
	 */
	@GET("v1/qsm/survey/checkSurveyPermissionAndStatus.html")
	Observable<JsonStatus> checkSurveyPermissionAndStatus(@Query("surveyId") String surveyId);


	/**
	 * 获前三排名
	 * @param timeRange 排名时间范围
	 */
	@GET("v1/rfs/ranksnap/getTopThreeRanksByType.html")
	Observable<List<RankList>> getTopThreeRanksByType(@Query("timeRange") String timeRange);

}
