/*
 * Worker thread that refreshes contact profiles. It joins the known contact ids into one
 * comma-separated string and asks the user manager for their profiles. Once the profiles arrive,
 * it saves them, clears the loading flag, notifies the contact listeners with the outcome and then
 * calls the optional callback.
 */
package com.hx.huanxin;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * 同步联系人：按已知联系人的 id 向服务器查资料，存到本地后通知联系人监听者
 */
class SyncContactsTask extends Thread {
    final HuanxinHelper helper;
    final EMCallBack callBack;

    SyncContactsTask(HuanxinHelper helper, EMCallBack callBack) {
        this.helper = helper;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        StringBuilder ids = new StringBuilder();
        for (String username : helper.getContacts().keySet()) {
            // Keys a, b and c become "a,b,c"; with no contacts, an empty string is still sent.
            ids.append(ids.length() > 0 ? "," : "").append(username);
        }
        // The result arrives asynchronously, so run may return before either callback below fires.
        helper.getUserManager().fetchUsers(ids.toString(), new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> users) {
                helper.setContacts(helper.getContacts());
                helper.saveContacts(users);
                // The flag is cleared before listeners are told, so they already see loading as
                // finished.
                helper.isLoadingContactsFromServer = false;
                helper.notifyContactChangeListeners(true);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                // On failure nothing is saved, and listeners receive false.
                helper.isLoadingContactsFromServer = false;
                helper.notifyContactChangeListeners(false);
                if (callBack != null) {
                    callBack.onError(error, errorMsg);
                }
            }
        });
    }
}
