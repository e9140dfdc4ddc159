package com.drarorel.android.cnkimoble.manager;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;

/**
 * Unfollows one item of a my-library list: without a network the offline case, for a signed-in
 * user through the server, for a visitor in the local cache. Each list overrides the ones it has.
 */
public class CommonCancelAttentionManager {

    public void cancelItem(int position, String id) {
        if (!CommonUtils.isNetworkConnected(CnkiApplication.getInstance())) {
            cancelOutlineItemData(position, id);
        } else if (MainActivity.getMyCnkiAccount().isLogin()) {
            cancelLoginedItemData(position, id);
        } else {
            cancelVisitorItemData(position, id);
        }
    }

    public void cancelLoginedItemData(int position, String id) {
    }

    public void cancelVisitorItemData(int position, String id) {
    }

    public void cancelOutlineItemData(int position, String id) {
    }
}
