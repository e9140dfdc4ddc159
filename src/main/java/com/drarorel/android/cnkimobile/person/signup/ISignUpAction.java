/*
 * Contract for a sign-up request carrying user name, verification code and telephone, plus a
 * Handler and message code.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * 注册实时动作接口
 */
public interface ISignUpAction
{
    void regitster(@NonNull Handler handler, int what, @NonNull String userName, @NonNull String verifyCode, @NonNull String telephone);
}
