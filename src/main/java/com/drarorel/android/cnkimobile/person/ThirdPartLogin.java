/*
 * Static helpers that each start a new thread to run one SyncUtility third-party login or bind
 * call, passing the caller's handler through. They return at once, with nothing returned to the
 * caller. The string constants hold the client type and the third-party platform identifiers.
 */
package com.drarorel.android.cnkimobile.person;

import android.os.Handler;

import com.drarorel.android.cnkimoble.activity.MainActivity;

public class ThirdPartLogin {
    /**
     * A fresh thread is started per call; there is no pooling and no limit on concurrent calls.
     */
    public static void ThirdAccountLogin(final Handler handler,final String thirduserid,final String thirdname){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.GetSyncUtility().ThirdAccountLogin(handler,thirduserid,thirdname);
            }
        }
        ).start();
    }
    public static void ThirdLogin(final Handler handler,final String thirdUserId,final String thirdName,final String clientType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.GetSyncUtility().ThirdLogin(handler,thirdUserId,thirdName,clientType);
            }
        }).start();
    }
    /**
     * The username and password go unchanged to SyncUtility on the background thread.
     */
    public static void ThirdBind(final Handler handler,final String thirduserid,final String thirdname,final String username,final String password,final String clienttype){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.GetSyncUtility().ThirdBind(handler,thirduserid,thirdname,username,password,clienttype);
            }
        }).start();
    }
    /**
     * Client type value for the clienttype and clientType arguments.
     */
    public static final String CLIENT_TYPE = "android";
    /**
     * Third-party platform identifiers, each a fixed string.
     */
    public static final String QQ = "qq";
    public static final String W163 = "163";
    public static final String SINA = "sina";
    public static final String WXIN = "weixin";
    public static final String WXGZ = "wx_gz";
}
