/*
 * Lazily created singleton that keeps a logged-out flag and turns the sync utility's login error
 * code into a display message. The message comes from a string resource when MessageHolder maps
 * the code, and is otherwise the bare number.
 */
package com.drarorel.android.cnkimoble.manager;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MessageHolder;

/**
 * 用户登陆管理
 */
public class LoginManager
{
    private static LoginManager loginManager;

    /**
     * 未登录状态
     */
    private static final int status_no_login = 1;

    private static final int status_login_out = 3;

    /**
     * Static, so it is shared across the process and starts as status_no_login. Only loginOut
     * changes it, and nothing here sets it back.
     */
    private static int status_curr = status_no_login;

    private LoginManager()
    {
    }

    public static LoginManager getInstance()
    {
        // The lock is taken on every call, not only the first, so concurrent first calls create
        // one instance.
        synchronized (LoginManager.class)
        {
            if (null == loginManager)
            {
                loginManager = new LoginManager();
            }
        }

        return loginManager;

    }

    public String getLoginErrorMsg()
    {
        String result = "";
        int errorCode = MainActivity.GetSyncUtility().getLoginErrorCode();
        int errorMsg = MessageHolder.getLoginErrorMsgId(errorCode);
        // A resource id of 0 means MessageHolder has no message for the code, so the number itself
        // is returned; for example, code 42 gives "42".
        if(errorMsg == 0){
            result = String.format("%d",errorCode);
        }else {
            result = CnkiApplication.getInstance().getResources().getString(errorMsg);
        }
        return result;
    }

    public boolean isLoginOut(){
        return status_curr == status_login_out ;
    }

    public void loginOut(){
        status_curr = status_login_out ;
    }

}
