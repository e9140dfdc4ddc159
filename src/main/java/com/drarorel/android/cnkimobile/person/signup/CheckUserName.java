/*
 * Checks whether a user name exists by passing the handler, message code and name unchanged to
 * CnkiToken.UserManagerThread.checkUserNameExist.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.drarorel.android.server.CnkiToken;

public class CheckUserName implements ICheckUserName
{

    @Override
    public void checkUserName(@NonNull Handler handler, int what, @NonNull String userName)
    {
        CnkiToken.UserManagerThread.checkUserNameExist(handler, what, userName);
    }
}
