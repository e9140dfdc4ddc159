/*
 * Screen callbacks for the welcome step: go to login with an error, move on, or show one.
 */
package com.galmetra.android.defaults.activity.uc.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * WelcomeView
 */
public interface WelcomeView {

    void navigationToLoginActivity(AppErrorInfo errorInfo);

    void navigationToNextPage();

    void showErrorMessage(AppErrorInfo errorInfo) ;
}
