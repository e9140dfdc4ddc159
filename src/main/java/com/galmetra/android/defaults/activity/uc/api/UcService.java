/*
 * Declares the user-center HTTP calls for Retrofit. Each is a GET on a path relative to the
 * Retrofit base URL, with its arguments sent as query parameters. Each returns an RxJava
 * Observable that sends the request only when subscribed and emits the converted response body.
 */
package com.galmetra.android.defaults.activity.uc.api;

import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.activity.app.mapper.CloudSetting;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.activity.uc.domain.MobileAppRel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用户中心接口
 */
public interface UcService {

	/** 登录，返回sessionId */
	@GET("v1/uc/user/loginV2.html")
	Observable<String> loginV2(@Query("loginName") String loginName, @Query("password") String password,
			@Query("corpCode") String corpCode, @Query("appCode") String appCode,
			@Query("appClientInfo") AppClientInfo appClientInfo);

	/** 当前登录用户 */
	@GET("v1/uc/user/getUserInfo.html")
	Observable<UserInfo> getUserInfo();

	@GET("v1/uc/user/getUserWithStatistics.html")
	Observable<UserInfo> getUserWithStatistics(@Query("userId") String userId);

	/**
	 * With Observable<Void>, callers learn only whether the call completed or failed.
	 */
	@GET("v1/uc/user/updateUserDetail.html")
	Observable<Void> updateUserDetail(@Query("userInfo") UserInfo userInfo);

	/**
	 * Sends the image reference as a single query value; completion carries no data.
	 */
	@GET("v1/uc/user/updateUserFace.html")
	Observable<Void> updateUserFace(@Query("tinyImage") String tinyImage);

	@GET("v1/uc/user/modifyUserPassword.html")
	Observable<Void> modifyUserPassword(@Query("password") String password, @Query("newPassword") String newPassword,
			@Query("repeatPassword") String repeatPassword);

	/**
	 * Any of these five values that is null is left out of the URL rather than sent empty.
	 */
	@GET("v1/uc/user/modifyUserPasswordCheckPhoneSecurity.html")
	Observable<Void> modifyUserPasswordCheckPhoneSecurity(@Query("userId") String userId, @Query("password") String password,
			@Query("mobile") String mobile, @Query("corpCode") String corpCode,
			@Query("authenticationCode") String authenticationCode);

	/**
	 * The reply arrives as a string-to-string map whose keys are set by the server.
	 */
	@GET("v1/uc/user/sendPhoneSecurityCode.html")
	Observable<Map<String, String>> sendPhoneSecurityCode(@Query("corpCode") String corpCode, @Query("mobile") String mobile);

	/** 服务器时间（用于保持会话） */
	@GET("v1/uc/user/getServerTime.html")
	Observable<Long> getServerTime();

	/** 启动页等推广信息 */
	@GET("v1/uc/popularize/listEnabledInfoByType.html")
	Observable<List<PopularizeInfo>> listEnabledInfoByType(@Query("type") String type);

	/** 云设置 */
	@GET("v1/uc/setting/loadCloudSetting.html")
	Observable<CloudSetting> loadCloudSetting(@Query("version") String version, @Query("platform") String platform);

	/**
	 * Takes the app code, platform and current version, and emits the AppVersion the server
	 * returns for them.
	 */
	@GET("v1/uc/app/getLatestAppVersion.html")
	Observable<AppVersion> getLatestAppVersion(@Query("appCode") String appCode, @Query("platform") String platform,
			@Query("version") String version);

	/** 登记推送设备 */
	@GET("v1/uc/app/registerMobileAppRel.html")
	Observable<Boolean> registerMobileAppRel(@Query("mobileAppRel") MobileAppRel mobileAppRel);

	/**
	 * Emits a Boolean parsed from the response body.
	 */
	@GET("v1/uc/app/isAppFirstInAndAddCoin.html")
	Observable<Boolean> isAppFirstInAndAddCoin(@Query("userId") String userId);

	@GET("v1/uc/app/isShowFuLiShe.html")
	Observable<Boolean> isShowFuLiShe();

	/** H5页面的协议 */
	@GET("v1/uc/app/getH5Protocol.html")
	Observable<String> getH5Protocol();

	/** 图片上传地址 */
	@GET("v1/uc/file/getImgUploadUrl.html")
	Observable<String> getImgUploadUrl(@Query("compressed") boolean compressed);
}
