/*
 * Callbacks the main model uses to report the result of looking up target users' info.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.List;

public interface IEimMainPresenter {
    void getTargetUsersInfoSuccess(List<EimContacts> targetUsersInfo);

    void getTargetUsersInfoFailed(AppErrorInfo errorInfo);
}
