package com.galmetra.android.defaults.activity.nc.api;

import java.util.List;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * ClassName: NcService <br>
 * @Description 通知中心请求服务
 *
 */
public interface NcService {

	/**
	 * 按应用编码查询未读提醒数（键 "appCodes" 为应用编码列表），返回 应用编码 -> 未读数
	 */
	@POST("v1/nc/nc/loadReminderByAppCode.html")
	Observable<Map<String, Long>> loadReminderByAppCode(@QueryMap Map<String, List<String>> params);
}
