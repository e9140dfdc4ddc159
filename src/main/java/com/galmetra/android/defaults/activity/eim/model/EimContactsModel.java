/*
 * Lists every contact of the company for the picker and adds picked users to a discussion through
 * RongIM. getAllContacts loads by corpCode, fills pinyin, sorts and then reports; close ends
 * loading through detachModel.
 */
package com.galmetra.android.defaults.activity.eim.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.eim.api.EimService;
import com.galmetra.android.defaults.activity.eim.presenter.EimContactsPresenter;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.eim.util.PinyinComparator;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 联系人：取本企业的全部联系人（按拼音排序）；把选中的人加进讨论组
 */
public class EimContactsModel extends BaseMVPModel {

    private EimContactsPresenter mPresenter;

    public EimContactsModel(EimContactsPresenter presenter) {
        mPresenter = presenter;
    }

    public void getAllContacts() {
        // corpCode is read from MainApplication at call time, so a changed company applies to the
        // next call.
        mSubscription = ServiceManager.getService(EimService.class).loadContactsWithPinyin(MainApplication.getCorpCode())
                .compose(RxJavaUtil.<List<EimContacts>>applySchedulers())
                .subscribe(new HttpResponseObserver<List<EimContacts>>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.getAllContactsFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(List<EimContacts> contacts) {
                        // The list is changed in place, first by fillPinYin and then sorted with
                        // PinyinComparator, and that same list object goes to the presenter.
                        EimUtil.fillPinYin(contacts);
                        Collections.sort(contacts, new PinyinComparator());
                        mPresenter.getAllContactsSuccess(contacts);
                    }
                });
    }

    /**
     * 停止加载：取消还在进行的请求
     */
    public void close() {
        detachModel();
    }

    public void addMemberToDiscussion(String discussionId, final List<String> userIdList) {
        // Runs through the IM SDK callback, not Rx; on success the presenter gets back the same
        // userIdList that was sent.
        RongIM.getInstance().addMemberToDiscussion(discussionId, userIdList, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                mPresenter.addMembersToDiscussionSuccess(userIdList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only the SDK message is copied into cause; the numeric error code is not kept.
                AppErrorInfo errorInfo = new AppErrorInfo();
                errorInfo.setCause(errorCode.getMessage());
                mPresenter.addMembersToDiscussionFailed(errorInfo);
            }
        });
    }
}
