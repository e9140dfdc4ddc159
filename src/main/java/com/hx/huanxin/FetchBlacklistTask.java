/*
 * Worker thread that answers a blacklist request with a fresh empty list and clears the helper's
 * loading flag.
 */
package com.hx.huanxin;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 取黑名单：应用没有拉黑功能，黑名单总是空的
 */
class FetchBlacklistTask extends Thread {
    final HuanxinHelper helper;
    final EMValueCallBack<List<String>> back;

    FetchBlacklistTask(HuanxinHelper helper, EMValueCallBack<List<String>> back) {
        this.helper = helper;
        this.back = back;
    }

    @Override
    public void run() {
        // The flag is cleared before the callback runs, so the callback already sees loading as
        // finished.
        helper.isLoadingBlacklistFromServer = false;
        if (back != null) {
            // The callback runs on this worker thread, not on the main thread.
            back.onSuccess(new ArrayList<String>());
        }
    }
}
