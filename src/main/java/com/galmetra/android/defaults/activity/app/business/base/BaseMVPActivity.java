/*
 * Base activity that owns a presenter for its lifetime and implements the shared view callbacks
 * with one lazily built progress dialog and a short toast. onCreate creates the presenter through
 * initPresenter; onDestroy detaches it, which also cancels its model's pending request, and closes
 * the dialog.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import android.os.Bundle;

import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;

/**
 * MVP页面基类：onCreate时由initPresenter创建Presenter，onDestroy时断开
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity implements BaseMVPView {

	public P mPresenter;

	protected TbcProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs inside a subclass's super.onCreate, so code after that call can use mPresenter;
		// this class does not call attachView.
		mPresenter = initPresenter();
	}

	protected abstract P initPresenter();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			// Clears the presenter's view and unsubscribes its model's request, so the presenter
			// no longer holds this activity.
			mPresenter.detachView();
		}
		// A dialog still showing when its activity goes away is reported as a leaked window.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	@Override
	public void showProgress() {
		if (progressBar == null) {
			// Built on first use and reused by later calls.
			progressBar = new TbcProgressBar.Builder().createOn(this).build();
		}
		progressBar.show();
	}

	@Override
	public void hideProgress() {
		// The check makes a call before showProgress, or a second call, do nothing.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		ActivityUtils.showShortToast(this, errorInfo.getCause());
	}
}
