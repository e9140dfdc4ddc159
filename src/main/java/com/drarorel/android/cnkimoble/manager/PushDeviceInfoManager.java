/*
 * Singleton that holds push tokens and the channel id, and reports the device to the user-token
 * server. sendDeviceInfo posts the user token, client id, device token and manufacturer; if the
 * device token has not arrived it only sets a pending flag, and setDeviceToken sends again once a
 * non-empty token is set. getExtraParams builds a query-string tail with device, location, system
 * and app details.
 */
package com.drarorel.android.cnkimoble.manager;

import android.os.Build;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PackageInfoUtil;
import com.drarorel.android.cnkimoble.util.SystemTypeUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

public class PushDeviceInfoManager {

	private String mDeviceToken;
	private String mChannelId;
	private String mUMengToken;
	private boolean mIsTaskDelay = false;

	public String getChannelId() {
		return mChannelId;
	}

	public String getDeviceToken() {
		return mDeviceToken;
	}

	public String getExtraParams() {
		// The serial number is used when no client id is known.
		String device = MainActivity.mClientId;
		if (TextUtils.isEmpty(device))
			device = GeneralUtil.GetSerialNumber(CnkiApplication.getInstance());

		// Starts with "&" so it can be appended to an existing query; fields never set appear as
		// the text "null", e.g. "&channelid=null".
		String param = "&device=" + device
				+ "&system="+ SystemTypeUtil.getSystem()
				+ "&manu=" + android.os.Build.MANUFACTURER
				+ "&token=" + getInstance().getDeviceToken()
				+ "&lon=" + MainActivity.mLongitude
				+ "&lat=" + MainActivity.mLatitude
				+ "&version=" + android.os.Build.VERSION.RELEASE
				+ "&model=" + android.os.Build.MODEL
				+ "&versioncode=" + PackageInfoUtil.getVersionCode()
				+ "&versionname=" + PackageInfoUtil.getVersionName()
				+ "&channelid=" + getChannelId()
				+ "&umengtoken=" + getUMengToken();
		return param;
	}

	public String getUMengToken() {
		return mUMengToken;
	}

	private static PushDeviceInfoManager mInstance = null;

	private PushDeviceInfoManager() {
	}

	public synchronized static PushDeviceInfoManager getInstance() {
		if (mInstance == null) {
			mInstance = new PushDeviceInfoManager();
		}
		return mInstance;
	}

	public void sendDeviceInfo() {
		if (TextUtils.isEmpty(mDeviceToken)) {
			// The pending flag lets setDeviceToken resend once the token arrives.
			mIsTaskDelay = true;
			LogSuperUtil
					.e("commonpush",
							"发送请求被保留,deviceToken还没有拿到,mDeviceToken="
									+ mDeviceToken);
			return;
		}
		mIsTaskDelay = false;

		String token = UserInfoUtil.getUserToken();
		String devicenum = MainActivity.mClientId;
		// Lowercased here, unlike the raw manufacturer in getExtraParams.
		String manu = android.os.Build.MANUFACTURER.toLowerCase();
		// 组装参数
		String jsonParams = JsonUtil.toJson("usertoken", token, "devicenum",
				devicenum, "devicetoken", mDeviceToken, "manu", manu);
		String requestUrl = ServerAddr.URL_USER_TOKEN_CLOUD + "/users/userdevice";
		LogSuperUtil.i("commonpush", "url=" + requestUrl);

		// Result and failure are only logged; nothing retries.
		OkHttpUtil.getInstance().post(requestUrl, jsonParams,
				new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onFail(String msg) {
						LogSuperUtil.i("commonpush", "msg=" + msg);

					}

					@Override
					public void onSucc(String result) {
						LogSuperUtil.i("commonpush", "result=" + result);
					}
				});
	}

	public void setChannelId(String channelId) {
		mChannelId = channelId;
	}

	public void setDeviceToken(String deviceToken) {
		mDeviceToken = deviceToken;
		// Sends only if an earlier call was held back; sendDeviceInfo clears the flag, so one
		// token gives one deferred send.
		if (mIsTaskDelay && !TextUtils.isEmpty(mDeviceToken)) {
			LogSuperUtil.d("commonpush", "上次的发送请求被保留,现在补发");
			sendDeviceInfo();
		}
	}

	public void setUMengToken(String token) {
		mUMengToken = token;
	}
}
