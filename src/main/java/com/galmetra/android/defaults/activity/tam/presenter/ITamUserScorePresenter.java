/*
 * Callback contract for a user score lookup: an implementer receives either the loaded
 * UserScoreInfo or an AppErrorInfo describing the failure.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;

/**
 * tam用户积分的presenter.
 */
public interface ITamUserScorePresenter {

    void getUserScoreInfoSuccess(UserScoreInfo userScoreInfo);

    void getUserScoreInfoFailure(AppErrorInfo errorInfo);

}
