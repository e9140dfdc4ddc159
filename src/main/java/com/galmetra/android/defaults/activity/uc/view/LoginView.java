/*
 * Screen callbacks for login: show or hide progress, move on after success, and show an error.
 */
package com.galmetra.android.defaults.activity.uc.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * LoginView
 * <p>
 * 登录View
 */
public interface LoginView {

    void showProgressBar();

    void hideProgressBar();

    void navigationToNextPage();

    void showErrorMessage(AppErrorInfo errorInfo);

}
