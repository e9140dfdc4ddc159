/*
 * Runs the two-stage welcome flow: loadData asks the model to log in, loginSuccess starts the
 * app-data download, and the remaining callbacks choose where the view goes. A login failure or a
 * failure on the necessary data sends the user to the login screen. A failure on the unnecessary
 * data only shows an error and leaves the user on the page. The presenter keeps its own view
 * reference through the overridden attachView, and detachView clears it and closes the model.
 */
package com.galmetra.android.defaults.activity.uc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.uc.model.WelcomeModel;
import com.galmetra.android.defaults.activity.uc.view.WelcomeView;

/**
 * 登陆Presenter.登录页面初始化下载备用数据presenter.
 * <p>
 */
public class WelcomePresenter extends BasePresenter<WelcomeView> implements IWelcomePresenter {

	private WelcomeView mWelcomeView;

	private WelcomeModel mWelcomeModel;

	public WelcomePresenter(WelcomeView mWelcomeView) {
		attachView(mWelcomeView);
		// The model gets this presenter so it can call the IWelcomePresenter callbacks below.
		mWelcomeModel = new WelcomeModel(this);
	}

	@Override
	public void detachView() {
		// After this every view callback below has no view to call, so the model must be closed
		// first or have stopped reporting.
		mWelcomeView = null;
		mWelcomeModel.close();
	}

	@Override
	public void loadData(String userName, String password, String tenantCode) {
		mWelcomeModel.getUserInfo(userName, password, tenantCode);
	}

	@Override
	public void loadNecessaryDataFailed(AppErrorInfo appErrorInfo) {
		mWelcomeView.navigationToLoginActivity(appErrorInfo);
	}

	@Override
	public void loadNecessaryDataSuccess() {
		mWelcomeView.navigationToNextPage();
	}

	@Override
	public void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo) {
		mWelcomeView.showErrorMessage(appErrorInfo);
	}

	@Override
	public void loginFailure(AppErrorInfo appErrorInfo) {
		mWelcomeView.navigationToLoginActivity(appErrorInfo);
	}

	@Override
	public void loginSuccess() {
		// Login alone does not leave the page; it only starts the second stage.
		mWelcomeModel.getAppData();
	}

	public void stopGetData() {
		mWelcomeModel.close();
	}

	@Override
	public void attachView(WelcomeView view) {
		this.mWelcomeView = view;
	}

}
