/*
 * Builds a new AppClientInfo describing this app and device, filling the device id, OS version,
 * device details, terminal type and version name from DeviceInfoUtil and AppInfoUtil, plus fixed
 * app id and OS flag values.
 */
package com.galmetra.android.defaults.activity.uc.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.activity.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

public class AppClientInfoUtil {
    /**
     * Each call returns a fresh object, so a caller can change its fields without affecting other
     * callers.
     */
    public static AppClientInfo getAppClientInfo() {
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setAppId("CloudStudy");
        appClientInfo.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
        appClientInfo.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        appClientInfo.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        appClientInfo.setOsFlag("and");
        appClientInfo.setTerminal(DeviceInfoUtil.getClientType(MainApplication.getInstance()));
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        return appClientInfo;
    }
}
