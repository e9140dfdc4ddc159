/*
 * Loads one user's score summary for an activity and passes it unchanged to the presenter.
 * getUserScoreInfo issues the TamService request on RxJavaUtil's schedulers and keeps the
 * subscription, which close() cancels when the view is released.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.activity.tam.presenter.ITamUserScorePresenter;
import com.galmetra.android.defaults.activity.tam.presenter.TamUserScorePresenter;

import rx.Subscriber;
import rx.Subscription;

/**
 * 我的积分情况-->MVP--Model
 */

public class TamUserScoreModel {

    /**
     * Held as the ITamUserScorePresenter interface even though the constructor takes the concrete
     * TamUserScorePresenter. Only getUserScoreInfoSuccess and getUserScoreInfoFailure are called
     * on it.
     */
    private ITamUserScorePresenter mITamUserScorePresenter;
    private Subscription mSubscription;


    public TamUserScoreModel(TamUserScorePresenter presenter){
        this.mITamUserScorePresenter = presenter;
    }

    /**
     * 释放model层订阅
     */
    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 根据userId获取用户积分情况，异步
     */
    public void getUserScoreInfo(String activityId,String userId){
        TamService tam = ServiceManager.getService(TamService.class);

        // Each call replaces the stored subscription, so close() cancels only the latest lookup.
        mSubscription =  tam.loadUserScoreInfoByIds(activityId,userId)
                .compose(RxJavaUtil.<UserScoreInfo>applySchedulers())
                .subscribe(new Subscriber<UserScoreInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to AppErrorInfo before they reach the presenter.
                        mITamUserScorePresenter.getUserScoreInfoFailure(ThrowableUtil
                                .throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(UserScoreInfo userScoreInfo) {
                        // No null or content check is made here; whatever the service emits is
                        // forwarded as is.
                        mITamUserScorePresenter.getUserScoreInfoSuccess(userScoreInfo);
                    }
                });
    }


}
