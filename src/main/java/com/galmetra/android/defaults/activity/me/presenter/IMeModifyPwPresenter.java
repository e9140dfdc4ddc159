/*
 * Callbacks through which the model reports the result of a password change to the presenter.
 */
package com.galmetra.android.defaults.activity.me.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

public interface IMeModifyPwPresenter {

    /**成功修改服务器密码*/
    void modifyPassWordSuccess();
    void modifyPassWordFailed(AppErrorInfo appErrorInfo);
}
