/*
 * Drives the reset-password screen: each request method shows the view's progress indicator and
 * hands its inputs to the model, and the model reports back through the success, failure and error
 * callbacks, each of which hides the progress before updating the view. initModel builds the model
 * with this presenter as the target of those callbacks.
 */
package com.galmetra.android.defaults.activity.uc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.uc.model.ResetPswModel;
import com.galmetra.android.defaults.activity.uc.view.ResetPswView;

public class ResetPswPresenter extends BaseMVPPresenter<ResetPswView, ResetPswModel> {

	public ResetPswPresenter(ResetPswView mView) {
		attachView(mView);
	}

	public void modifyUserPasswordCheckPhoneSecurity(String phoneNumStr, String securityCodeStr, String newPsw, String confirmNewPsw) {
		mView.showProgress();
		mModel.modifyUserPasswordCheckPhoneSecurity(phoneNumStr, securityCodeStr, newPsw, confirmNewPsw);
	}

	public void modifyUserPasswordCheckPhoneSecuritySuccess() {
		mView.hideProgress();
		mView.resetPswSuccess();
	}

	public void sendPhoneSecurityCode(String phoneStr) {
		mView.showProgress();
		mModel.sendPhoneSecurityCode(phoneStr);
	}

	public void sendPhoneSecurityCodeFailed(String message) {
		mView.hideProgress();
		// A failed code request passes its message to hideSecurityCode, not to showErrorMessage.
		mView.hideSecurityCode(message);
	}

	public void sendPhoneSecurityCodeSuccess(String message) {
		mView.hideProgress();
		mView.showSecurityCode(message);
	}

	/**
	 * Shared error path for either request, so it also ends whichever progress indicator is
	 * showing.
	 */
	public void showError(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}

	@Override
	protected ResetPswModel initModel() {
		return new ResetPswModel(this);
	}

}
