/*
 * Reads the current user's name and sync token from state held by MainActivity, returning an empty
 * string rather than null when they are unavailable.
 */
package com.drarorel.android.cnkimoble.request;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.SyncUtility;

public class UserInfoUtil {

    public static String getUserName() {
        String username = "";
        // The name is read only when the account reports isLogin or isOutLine; otherwise the
        // result stays empty.
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            username = MainActivity.getMyCnkiAccount().getUserName();
        } else if (MainActivity.getMyCnkiAccount().isOutLine()) {
            username = MainActivity.getMyCnkiAccount().getUserName();
        }
        LogSuperUtil.i("mylogin","username="+username);
        return username;
    }

    public static String getUserToken() {
        String token = "";
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        if (syncUtility != null) {
            token = syncUtility.getToken();
            // This also covers a null token, so the method never returns null.
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
        }
        return token;
    }
}
