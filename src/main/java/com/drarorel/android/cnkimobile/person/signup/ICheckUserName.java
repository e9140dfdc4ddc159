/*
 * Contract for checking whether a user name is taken; callers supply a Handler and message code
 * with the name.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * 检查用户名是否存在的接口
 */
public interface ICheckUserName
{
    void checkUserName(@NonNull Handler handler, int what, @NonNull String userName);
}
