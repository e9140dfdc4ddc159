/*
 * Builds a new AppClientInfo on each call, combining fixed app id and OS flag values with device
 * id, OS version, device info, terminal type and app version name read through the application
 * context.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 获取APP客户端信息.
 */
public class AppClientInfoUtil {
	
	public static AppClientInfo getAppClientInfo() {
		AppClientInfo clientInfo = new AppClientInfo();
		// appId and osFlag are fixed literals; every other field is read anew on each call.
		clientInfo.setAppId("CloudStudy");
		clientInfo.setDeviceId(DeviceInfoUtil
				.getDeviceId(MainApplication.getInstance()));
		clientInfo.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
		clientInfo.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
		clientInfo.setOsFlag("and");
		clientInfo.setTerminal(DeviceInfoUtil
				.getClientType(MainApplication.getInstance()));
		clientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
		
		return clientInfo;
	}
}
