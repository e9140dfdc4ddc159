package com.galmetra.android.defaults.data.web.api;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.data.web.dto.AppInfo;
import com.galmetra.android.defaults.data.web.dto.OnLineServiceInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Home screen endpoints. Each call returns an Observable that wraps a BaseResponse; getOnLineServiceInfo
 * sends the user id as the userId query parameter.
 */
public interface IndexService {

	//获取首页应用列表
	@GET("application/appInfoList")
	Observable<BaseResponse<List<AppInfo>>> getAppInfoList();
	
	//获取客服服务
	@GET("application/queryOnlineService")
	Observable<BaseResponse<OnLineServiceInfo>> getOnLineServiceInfo(@Query("userId") String userId);
	
}
