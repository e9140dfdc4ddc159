package com.galmetra.android.defaults.activity.uc.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * 登陆session接口.
 * <p>
 */
public interface IWelcomePresenter {

	/**
	 * 下载数据
	 */
	void loadData(String userName, String password, String tenantCode);

	/**
	 * 获取备用数据失败处理
	 */
	void loadNecessaryDataFailed(AppErrorInfo errorInfo);

	/**
	 * 获取备用数据成功处理
	 */
	void loadNecessaryDataSuccess();

	/**
	 * 获取非备用数据失败处理
	 */
	void loadUnnecessaryDataFailed(AppErrorInfo errorInfo);

	/**
	 * 登录失败
	 */
	void loginFailure(AppErrorInfo appErrorInfo);

	/**
	 * 登陆成功
	 */
	void loginSuccess();
}
