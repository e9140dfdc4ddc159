package com.galmetra.android.defaults.activity.me.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;

/**
 * View contract for the settings page: cache clearing, version check and progress.
 */
public interface MeSettingView {

    void showClearCacheSuccessMessage();

    void showNoUpdateDialog();

    void showVersionInfoDialog(AppVersion appVersion);

    void showProgressBar();

    void hideProgressBar();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
