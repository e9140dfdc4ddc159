/*
 * Keeps the IM user cache filled for incoming messages: listenEimMessageReceived installs a RongIM
 * receive listener, and a message whose sender is not in RyUtil's cache starts a contacts lookup
 * whose result is written into the cache and reported to EimMainPresenter.
 */
package com.galmetra.android.defaults.activity.eim.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.eim.presenter.EimMainPresenter;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 即时交流首页：收到消息时，发送者不在融云缓存里就按id取他的联系人信息并放进缓存
 */
public class EimMainModel extends BaseMVPModel {

    private EimMainPresenter mPresenter;

    public EimMainModel(EimMainPresenter presenter) {
        mPresenter = presenter;
    }

    public void listenEimMessageReceived() {
        // Registered through a static RongIM setter, so the listener is not tied to this model
        // instance; calling this again installs a new listener.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                String senderId = message.getSenderUserId();
                // A null sender id is skipped, and the cache check avoids a lookup per message;
                // several messages from one new sender that arrive before the first lookup returns
                // each start their own lookup.
                if (senderId != null && !RyUtil.isUserInCache(senderId)) {
                    getTargetUsersInfo(Collections.singletonList(senderId));
                }
                // Returns false for every message, whether or not a lookup was started.
                return false;
            }
        });
    }

    private void getTargetUsersInfo(List<String> userIds) {
        // Each lookup overwrites mSubscription, so with several in flight only the last one is
        // referenced.
        mSubscription = EimUtil.loadContactsWithPinyinByUserIds(userIds)
                .compose(RxJavaUtil.<List<EimContacts>>applySchedulers())
                .subscribe(new HttpResponseObserver<List<EimContacts>>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.getTargetUsersInfoFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(List<EimContacts> contacts) {
                        RyUtil.refreshUserInfoProvider(contacts);
                        mPresenter.getTargetUsersInfoSuccess(contacts);
                    }
                });
    }
}
