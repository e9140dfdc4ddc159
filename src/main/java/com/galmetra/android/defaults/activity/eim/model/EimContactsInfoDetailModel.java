/*
 * Fetches one user's profile with statistics from UcService and hands it to
 * EimContactsInfoDetailPresenter, keeping the request in the inherited mSubscription.
 */
package com.galmetra.android.defaults.activity.eim.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.presenter.EimContactsInfoDetailPresenter;
import com.galmetra.android.defaults.activity.uc.api.UcService;

import rx.Observer;

/**
 * 联系人详情：按用户id取用户信息
 */
public class EimContactsInfoDetailModel extends BaseMVPModel {

    private EimContactsInfoDetailPresenter mPresenter;

    public EimContactsInfoDetailModel(EimContactsInfoDetailPresenter presenter) {
        mPresenter = presenter;
    }

    public void getUserInfo(String userId) {
        // A plain rx Observer is used instead of HttpResponseObserver, so the Throwable is
        // converted here with ThrowableUtil before it reaches loadDataFailed.
        mSubscription = ServiceManager.getService(UcService.class).getUserWithStatistics(userId)
                .compose(RxJavaUtil.<UserInfo>applySchedulers())
                .subscribe(new Observer<UserInfo>() {
                    // onCompleted is empty and results are handled per item in onNext, so a stream
                    // that completes without emitting reaches neither presenter callback.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.loadDataFailed(errorInfo);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mPresenter.loadDataSuccess(userInfo);
                    }
                });
    }

}
