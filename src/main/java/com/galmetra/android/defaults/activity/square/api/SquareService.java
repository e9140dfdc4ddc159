package com.galmetra.android.defaults.activity.square.api;

import com.galmetra.android.defaults.activity.app.mapper.AppEventLog;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.uc.domain.IconResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.ha;

/**
 * Retrofit endpoints. The paths are relative and are resolved against the base URL the service is
 * built with. Each method returns an ha stream that sends the request when subscribed.
 */
public interface SquareService {
	/**
	 * 获取app图标列表
	 * @param userId
	 */
	@GET("ms/AppServe/findUserAppImageList.action")
	ha<IconResponse> getPicList(@Query("userId")String userId);

	/**
	 * 全局应用
	 */
	@GET("v1/tam/tam/listMobileApp.html")
	ha<List<MobileApp>>  listMobileApp(@Query("platform")String platform);

	/**
	 * 同步app事件日志（点击数等）
	 */
	ha<Void> syncAppEventLog(@Query("appEventLogs")List<AppEventLog> appEventLogs);

	/**
	 * 获取单点登录的url
	 */
	@GET("v1/tam/tam/singleSignUrl.html")
	ha<String> 		  singleSignUrl(@Query("appId")String url);

	/**
	 * 保存点击次数
	 */
	@GET("v1/wx/wechatbase/saveClickTimes.html")
	ha<Void>          saveClickTimes(@Query("openAppEventLog") AppEventLog appEventLog);

	/**
	 * 获取APP版本控制数据
	 */
	@GET("v1/mobile_idx/mobileindex/listMobileAppByConditionNew.html")
	ha<List<MobileApp>> listMobileAppByConditionNew(@Query("showWhere") String showWhere, @Query("platform") String platform, @Query("cloudVersion") String cloudVersion);
}
