package com.galmetra.android.defaults.activity.eim.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * The screen that EimMainPresenter drives (no screen of the tree implements it): only failures
 * reach it.
 */
public interface EimMainView {
    void showErrorMessage(AppErrorInfo errorInfo);
}
