/*
 * Contract for a mail sign-up carrying email and password, plus a Handler and message code.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.Handler;
import android.support.annotation.NonNull;

public interface ISignUpMailAction
{
    void regitster(@NonNull Handler handler, int what, @NonNull String email, @NonNull String password);
}
