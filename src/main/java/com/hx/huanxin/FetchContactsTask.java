/*
 * Worker thread that reports the usernames of the helper's current contacts to a callback.
 */
package com.hx.huanxin;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 取联系人的环信 id 列表；完成后清掉 HuanxinHelper 的加载标记
 */
class FetchContactsTask extends Thread {
    final HuanxinHelper helper;
    final EMValueCallBack<List<String>> back;

    FetchContactsTask(HuanxinHelper helper, EMValueCallBack<List<String>> back) {
        this.helper = helper;
        this.back = back;
    }

    @Override
    public void run() {
        // Copying the keys into a new list gives the callback a snapshot that later contact
        // changes do not alter.
        List<String> usernames = new ArrayList<String>(helper.getContacts().keySet());
        helper.isLoadingGroupsFromServer = false;
        if (back != null) {
            // Delivered on this worker thread, so callers that touch views must switch to the main
            // thread themselves.
            back.onSuccess(usernames);
        }
    }
}
