/*
 * Fragment counterpart of BaseMVPActivity: onCreate builds the presenter via initPresenter,
 * onDestroy detaches it and closes the dialog, and progress and errors are shown through the host
 * activity.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import android.os.Bundle;

import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;

/**
 * MVP Fragment基类：onCreate时由initPresenter创建Presenter，onDestroy时断开
 */
public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends BaseAppFragment implements BaseMVPView {

	protected P mPresenter;

	protected TbcProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment onCreate runs before the fragment's view exists, so the presenter must not
		// touch views while being built.
		mPresenter = initPresenter();
	}

	protected abstract P initPresenter();

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	@Override
	public void showProgress() {
		if (progressBar == null) {
			// Built on the host activity, so the first showProgress must come while the fragment
			// is attached.
			progressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
		}
		progressBar.show();
	}

	@Override
	public void hideProgress() {
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		// getActivity is the toast's context, so this also needs the fragment attached.
		ActivityUtils.showShortToast(getActivity(), errorInfo.getCause());
	}
}
