/*
 * Relays a login-status broadcast to whatever listener was last set, reading the int extra
 * "LOGIN_STATUS"; broadcasts that arrive while no listener is set are ignored.
 */
package com.drarorel.android.cnkimobile.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginReceiver extends BroadcastReceiver {

    private OnLoginListener mOnLoginListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != mOnLoginListener) {
            int status = intent.getIntExtra("LOGIN_STATUS", -1);
            // A missing extra and an explicit -1 both reach the listener as 0.
            if (-1 == status) {
                status = 0;
            }
            mOnLoginListener.onLoginListenr(status);
        }
    }


    public void setOnLoginListener(OnLoginListener onLoginListener) {
        mOnLoginListener = onLoginListener;
    }
}
