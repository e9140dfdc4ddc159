/*
 * Saves a user's name, phone number and email under a user id and tells CultivateAideMainPresenter
 * how it went. Success calls saveUserInfoSuccess, and an error passes the AppErrorInfo to
 * getUserBaseInfoFailed. The request runs on RxJavaUtil's schedulers, and its subscription is kept
 * so close can cancel it.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateAideMainPresenter;

import rx.Subscription;

public class CultivateAideMainModel extends BaseMVPModel {
    private CultivateAideMainPresenter presenter;
    private Subscription mUserSubscription;

    public CultivateAideMainModel(CultivateAideMainPresenter cultivateAideMainPresenter) {
        this.presenter = cultivateAideMainPresenter;
    }

    /**
     * Stops the pending save if there is one; a null or already ended subscription is left alone.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * The four values are sent as given, in the order userId, name, phoneNum, email.
     */
    public void saveUserInfo(String userId, String name, String phoneNum, String email) {
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .saveUserInfo(userId, name, phoneNum, email)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // No data is read from the response; reaching onSuccess is the whole
                        // signal.
                        presenter.saveUserInfoSuccess();
                    }
                });
    }
}
