/*
 * Lets the host app handle logout and app exit for an activity.
 */
package com.dormenex.pxb.component;

import android.app.Activity;

public interface ILogoutCallback {
    void onLogout(Activity activity);

    public void onExitApp(Activity activity, int from);
}
