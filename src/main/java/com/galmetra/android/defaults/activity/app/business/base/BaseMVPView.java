/*
 * View contract every MVP screen implements so presenters can show or hide loading and report an
 * AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * 所有MVP View的基础接口：加载进度和错误提示
 */
public interface BaseMVPView {

	void showProgress();

	void hideProgress();

	void showErrorMessage(AppErrorInfo errorInfo);
}
