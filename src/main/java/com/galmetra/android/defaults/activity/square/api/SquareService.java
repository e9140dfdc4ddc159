package com.galmetra.android.defaults.activity.square.api;

import com.galmetra.android.defaults.activity.app.mapper.AppEventLog;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.uc.domain.IconResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints. The paths are relative and are resolved against the base URL the service is
 * built with. Each method returns an Observable stream that sends the request when subscribed.
 */
public interface SquareService {
	/**
	 * 获取app图标列表
	 * @param userId
	 */
	@GET("ms/AppServe/findUserAppImageList.action")
	Observable<IconResponse> getPicList(@Query("userId")String userId);

	/**
	 * 全局应用
	 */
	@GET("v1/tam/tam/listMobileApp.html")
	Observable<List<MobileApp>>  listMobileApp(@Query("platform")String platform);

	/**
	 * 同步app事件日志（点击数等）
	 */
	Observable<Void> syncAppEventLog(@Query("appEventLogs")List<AppEventLog> appEventLogs);

	/**
	 * 获取单点登录的url
	 */
	@GET("v1/tam/tam/singleSignUrl.html")
	Observable<String> 		  singleSignUrl(@Query("appId")String url);

	/**
	 * 保存点击次数
	 */
	@GET("v1/wx/wechatbase/saveClickTimes.html")
	Observable<Void>          saveClickTimes(@Query("openAppEventLog") AppEventLog appEventLog);

	/**
	 * 获取APP版本控制数据
	 */
	@GET("v1/mobile_idx/mobileindex/listMobileAppByConditionNew.html")
	Observable<List<MobileApp>> listMobileAppByConditionNew(@Query("showWhere") String showWhere, @Query("platform") String platform, @Query("cloudVersion") String cloudVersion);
}
