package com.drarorel.android.cnkimoble.manager;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;

/**
 * Picks where a my-library list comes from: without a network the offline data (the cache), a
 * signed-in user's from the server, a visitor's from the local cache. Each list overrides the
 * ones it has.
 */
public class CommonUserDataGetManager {

    public void startGetUserData() {
        if (!CommonUtils.isNetworkConnected(CnkiApplication.getInstance())) {
            getOutlineData();
        } else if (MainActivity.getMyCnkiAccount().isLogin()) {
            getLoginedData();
        } else {
            getVisitorData();
        }
    }

    public void getLoginedData() {
    }

    public void getVisitorData() {
    }

    public void getOutlineData() {
    }
}
