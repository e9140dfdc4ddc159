package com.galmetra.android.defaults.activity.me.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * View contract for the modify password page.
 */
public interface MeModifyPwView {

    /** 密码修改成功后返回 */
    void backWithNewPsw();

    void showErrorMessage(AppErrorInfo error);
}
