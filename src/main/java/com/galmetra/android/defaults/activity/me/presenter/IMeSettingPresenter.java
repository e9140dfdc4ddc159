/*
 * Callbacks the settings model uses to report cache clearing and the version lookup, where
 * hasUpdate tells the presenter which success outcome applies.
 */
package com.galmetra.android.defaults.activity.me.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;

public interface IMeSettingPresenter {

    /** 缓存清理成功*/
    void clearCacheSuccess();

    /** 最新版本信息获取成功*/
    void getLatestVersionInfoSuccess(boolean hasUpdate, AppVersion appVersion);

    void getLatestVersionInfoFailed(AppErrorInfo appErrorInfo);
}
