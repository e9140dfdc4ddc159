/*
 * Backs the group list screen with two requests, both reported to EimGroupListPresenter:
 * getGroupList loads both group lists in one call, and getActInfo looks up the activity for a
 * tapped group. Both write the inherited mSubscription, so starting getActInfo replaces the
 * reference held for a group list request still running.
 */
package com.galmetra.android.defaults.activity.eim.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.eim.api.EimService;
import com.galmetra.android.defaults.activity.eim.domain.EimGroupInfo;
import com.galmetra.android.defaults.activity.eim.presenter.EimGroupListPresenter;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;


/**
 * 我的群组：取群组列表；点开一个群时取它所属的活动（活动群的群id即活动id）
 */
public class EimGroupListModel extends BaseMVPModel {

    private EimGroupListPresenter mPresenter;

    public EimGroupListModel(EimGroupListPresenter presenter) {
        mPresenter = presenter;
    }

    public void getGroupList() {
        mSubscription = ServiceManager.getService(EimService.class).listMyGroups()
                .compose(RxJavaUtil.<EimGroupInfo>applySchedulers())
                .subscribe(new HttpResponseObserver<EimGroupInfo>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.getGroupListFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(EimGroupInfo groupInfo) {
                        // EimGroupInfo is passed on as received, and either of its lists may be
                        // null.
                        mPresenter.getGroupListSuccess(groupInfo);
                    }
                });
    }

    /**
     * Only groupId is sent; groupId and groupName are captured as finals and handed to the success
     * callback together with the ActInfo.
     */
    public void getActInfo(final String groupId, final String groupName) {
        mSubscription = ServiceManager.getService(TamService.class).findActivityInfoForSendMessage(groupId)
                .compose(RxJavaUtil.<ActInfo>applySchedulers())
                .subscribe(new HttpResponseObserver<ActInfo>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        // On failure only the error is reported, not the group id or name.
                        mPresenter.getActInfoFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(ActInfo actInfo) {
                        mPresenter.getActInfoSuccess(groupId, groupName, actInfo);
                    }
                });
    }
}
