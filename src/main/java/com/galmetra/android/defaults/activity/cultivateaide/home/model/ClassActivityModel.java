/*
 * Sends a sign-up request for a user to a class and reports the outcome to ClassActivityPresenter.
 * Success calls signUpSuccess with no payload, and an error goes to getUserBaseInfoFailed. The
 * request runs on the schedulers RxJavaUtil supplies, and its subscription is kept so close can
 * cancel it.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.ClassActivityPresenter;

import rx.Subscription;

/**
 * Description：活动详情
 */
public class ClassActivityModel extends BaseMVPModel {
    private ClassActivityPresenter presenter;
    private Subscription mUserSubscription;

    public ClassActivityModel(ClassActivityPresenter classActivityPresenter) {
        this.presenter = classActivityPresenter;
    }

    /**
     * Cancels only the latest request, because each signUp call overwrites mUserSubscription. The
     * checks skip a model that never sent a request and a subscription that has already ended.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * dwId, classId and userId go to the API in that order.
     */
    public void signUp(String dwId, String classId, String userId) {
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .signUp(dwId, classId, userId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The response body is ignored; its arrival is the whole signal.
                        presenter.signUpSuccess();
                    }
                });
    }
}
