package com.galmetra.android.defaults.activity.eim.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.api.EimService;
import com.galmetra.android.defaults.activity.eim.domain.EimGroupInfo;
import com.galmetra.android.defaults.activity.eim.presenter.EimGroupListPresenter;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;

import rx.Observer;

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
                .subscribe(new Observer<EimGroupInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getGroupListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(EimGroupInfo groupInfo) {
                        mPresenter.getGroupListSuccess(groupInfo);
                    }
                });
    }

    public void getActInfo(final String groupId, final String groupName) {
        mSubscription = ServiceManager.getService(TamService.class).findActivityInfoForSendMessage(groupId)
                .compose(RxJavaUtil.<ActInfo>applySchedulers())
                .subscribe(new Observer<ActInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getActInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ActInfo actInfo) {
                        mPresenter.getActInfoSuccess(groupId, groupName, actInfo);
                    }
                });
    }
}
