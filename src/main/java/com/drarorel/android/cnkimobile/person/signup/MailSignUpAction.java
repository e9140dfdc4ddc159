/*
 * Sends a mail sign-up by passing the handler, message code, email and password to
 * CnkiToken.UserManagerThread.registerUser.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.drarorel.android.server.CnkiToken;

public class MailSignUpAction implements ISignUpMailAction
{
    @Override
    public void regitster(@NonNull Handler handler, int what, @NonNull String email, @NonNull String password)
    {
        // The email is passed twice, as the third and the last argument, so it fills both of those
        // slots.
        CnkiToken.UserManagerThread.registerUser(handler, what, email, password, email);
    }

}
