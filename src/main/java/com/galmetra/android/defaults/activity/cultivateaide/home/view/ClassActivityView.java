/*
 * Declares the two outcomes a sign-up request can report to a screen: a success callback with no
 * data, or an error carrying AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * Package com.galmetra.android.defaults.activity.cultivateaide.home.view
 *
 * @title ClassActivityView
 */
public interface ClassActivityView extends BaseMVPView {
	void signUpSuccess();
	void showErrorMessage(AppErrorInfo error);
}
